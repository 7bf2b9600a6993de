/*
 * Builds the navigation action that opens the purchase-finished screen, carrying a voucher
 * transaction and an optional merchant. The companion factory wraps both values in a private
 * NavDirections. Its getArguments packs them into a Bundle under the keys "transaction" and
 * "merchant", which PurchaseFinishedFragmentArgs.fromBundle reads back on the destination side.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIVoucherTransaction
import java.io.Serializable
import kit.merci.marketplace.MarketplaceViewIds

class PurchaseFinishedDirections {

    /**
     * Equality comes from the data class, so two actions built from the same transaction and
     * merchant compare equal.
     */
    private data class ActionToPurchaseFinished(
        private val transaction: MCIVoucherTransaction,
        private val merchant: MCIMerchant?) : NavDirections {
        override fun getActionId() = MarketplaceViewIds.actionToPurchaseFinished

        override fun getArguments(): Bundle {
                val result = Bundle()
                // Parcelable is tested first, so a type that implements both interfaces is stored
                // with putParcelable. A type that implements neither throws before any bundle is
                // handed to navigation.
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
                    // A null merchant is still written, so the key exists and the reading side
                    // gets null rather than a missing-argument error.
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
        fun toPurchaseFinished(transaction: MCIVoucherTransaction, merchant: MCIMerchant?): NavDirections {
            return ActionToPurchaseFinished(transaction, merchant)
        }
    }
}
