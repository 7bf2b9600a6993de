/*
 * Provides two navigation actions: one to the purchase history screen, taking an optional merchant
 * and a service type, and one to the purchase-finished screen, taking a transaction and an
 * optional merchant. Each companion factory wraps its values in a private NavDirections. Its
 * getArguments writes them into a Bundle under fixed keys, choosing putParcelable or
 * putSerializable from the model class at runtime. The keys match those read by
 * PurchaseHistoryFragmentArgs and PurchaseFinishedFragmentArgs.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantServiceType
import foundation.merci.external.data.model.MCIVoucherTransaction
import java.io.Serializable
import kit.merci.marketplace.MarketplaceViewIds

class PurchaseHistoryDirections {

    private data class ActionToHistory(
        private val merchant: MCIMerchant?,
        private val serviceType: MCIMerchantServiceType
    ) : NavDirections {
        override fun getActionId() = MarketplaceViewIds.actionToHistory

        override fun getArguments(): Bundle {
                val result = Bundle()
                // Parcelable wins when a class implements both interfaces. The merchant is written
                // even when null, so the reader sees the key as present.
                if (Parcelable::class.java.isAssignableFrom(MCIMerchant::class.java)) {
                    result.putParcelable("merchant", this.merchant as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MCIMerchant::class.java)) {
                    result.putSerializable("merchant", this.merchant as Serializable?)
                } else {
                    throw UnsupportedOperationException(
                        MCIMerchant::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // Unlike the merchant block, no branch throws here. If the class is neither
                // Parcelable nor Serializable, the "serviceType" key is left out, and
                // PurchaseHistoryFragmentArgs.fromBundle then falls back to UNKNOWN.
                if (Parcelable::class.java.isAssignableFrom(MCIMerchantServiceType::class.java)) {
                    result.putParcelable("serviceType", this.serviceType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MCIMerchantServiceType::class.java)) {
                    result.putSerializable("serviceType", this.serviceType as Serializable?)
                }
                return result
            }
    }

    /**
     * Uses the same action id, keys and packing as the action in PurchaseFinishedDirections, so
     * the purchase-finished screen receives identical arguments from either class.
     */
    private data class ActionToPurchaseFinished(
        private val transaction: MCIVoucherTransaction,
        private val merchant: MCIMerchant?
    ) :
        NavDirections {
        override fun getActionId() = MarketplaceViewIds.actionToPurchaseFinished

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The transaction is non-null by type, so the value stored under "transaction" is
                // never null.
                if (Parcelable::class.java.isAssignableFrom(MCIVoucherTransaction::class.java)) {
                    result.putParcelable("transaction", this.transaction as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MCIVoucherTransaction::class.java)) {
                    result.putSerializable("transaction", this.transaction as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        MCIVoucherTransaction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (Parcelable::class.java.isAssignableFrom(MCIMerchant::class.java)) {
                    result.putParcelable("merchant", this.merchant as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MCIMerchant::class.java)) {
                    result.putSerializable("merchant", this.merchant as Serializable?)
                } else {
                    throw UnsupportedOperationException(
                        MCIMerchant::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    companion object {

        /**
         * Worked case, when the service type class is Parcelable or Serializable: toHistory(null)
         * yields a bundle with "merchant" mapped to null and "serviceType" holding UNKNOWN.
         * fromBundle turns that back into PurchaseHistoryFragmentArgs(null, UNKNOWN).
         */
        fun toHistory(
            merchant: MCIMerchant?,
            serviceType: MCIMerchantServiceType = MCIMerchantServiceType.UNKNOWN
        ): NavDirections {
            return ActionToHistory(merchant, serviceType)
        }

        /**
         * Builds an action equal to the one from PurchaseFinishedDirections.toPurchaseFinished
         * given the same inputs.
         */
        fun toPurchaseFinished(transaction: MCIVoucherTransaction, merchant: MCIMerchant?): NavDirections {
            return ActionToPurchaseFinished(transaction, merchant)
        }
    }
}
