/*
 * Rebuilds the purchase-finished screen's arguments from the Bundle written by the matching
 * directions class. fromBundle reads "transaction" and then "merchant". It throws
 * IllegalArgumentException when either key is absent or the transaction is null, and
 * UnsupportedOperationException when a model class is neither Parcelable nor Serializable. Only
 * the merchant may be null.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIVoucherTransaction
import java.io.Serializable

data class PurchaseFinishedFragmentArgs(
    val transaction: MCIVoucherTransaction,
    val merchant: MCIMerchant?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PurchaseFinishedFragmentArgs {
            // The bundle must use this module's class loader before get(), so that the stored
            // model objects can be unparceled or deserialized.
            bundle.classLoader = PurchaseFinishedFragmentArgs::class.java.classLoader
            val __transaction: MCIVoucherTransaction?
            if (bundle.containsKey("transaction")) {
                // This is only a capability check: both kinds are read back through the same
                // untyped get() and a cast.
                if (Parcelable::class.java.isAssignableFrom(MCIVoucherTransaction::class.java) ||
                    Serializable::class.java.isAssignableFrom(MCIVoucherTransaction::class.java)
                ) {
                    __transaction = bundle.get("transaction") as MCIVoucherTransaction?
                    if (__transaction == null) {
                        throw IllegalArgumentException("Argument \"transaction\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(
                        MCIVoucherTransaction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"transaction\" is missing and does not have an android:defaultValue")
            }
            val __merchant: MCIMerchant?
            if (bundle.containsKey("merchant")) {
                if (Parcelable::class.java.isAssignableFrom(MCIMerchant::class.java) ||
                    Serializable::class.java.isAssignableFrom(MCIMerchant::class.java)
                ) {
                    __merchant = bundle.get("merchant") as MCIMerchant?
                } else {
                    throw UnsupportedOperationException(
                        MCIMerchant::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // Unlike the transaction, a present key holding null is accepted here, but the key
                // itself must exist. For example, a bundle from toPurchaseFinished(tx, null)
                // passes, while one built without "merchant" throws.
                throw IllegalArgumentException("Required argument \"merchant\" is missing and does not have an android:defaultValue")
            }
            return PurchaseFinishedFragmentArgs(__transaction, __merchant)
        }
    }
}
