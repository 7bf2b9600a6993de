/*
 * Builds the navigation action to the receipt screen, carrying one voucher transaction. The
 * private NavDirections packs it under "transaction" as Parcelable or Serializable.
 * ReceiptFragmentArgs.fromBundle reads it back from the same key.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import foundation.merci.external.data.model.MCIVoucherTransaction
import java.io.Serializable
import kit.merci.marketplace.MarketplaceViewIds

class ReceiptDirections {

    private data class ActionToReceipt(
        private val transaction: MCIVoucherTransaction
    ) :
        NavDirections {
        override fun getActionId() = MarketplaceViewIds.actionToReceipt

        override fun getArguments(): Bundle {
                val result = Bundle()
                // Parcelable is tried first. If the class is neither kind, the exception comes
                // from getArguments when navigation asks for the bundle, not from toReceipt.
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
                return result
            }
    }

    companion object {
        /**
         * The transaction is non-null by type, so the bundle never holds a null for it.
         */
        fun toReceipt(transaction: MCIVoucherTransaction): NavDirections {
            return ActionToReceipt(transaction)
        }
    }
}
