/*
 * Restores the receipt screen's single argument from the Bundle written by ReceiptDirections.
 * fromBundle requires the "transaction" key, rejects a null value under it, and rejects a model
 * class that is neither Parcelable nor Serializable. A ReceiptFragmentArgs returned from it
 * therefore always holds a non-null transaction.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import foundation.merci.external.data.model.MCIVoucherTransaction
import java.io.Serializable

data class ReceiptFragmentArgs(
    val transaction: MCIVoucherTransaction
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReceiptFragmentArgs {
            // Needed before get(), so the stored transaction can be rebuilt with this module's
            // classes.
            bundle.classLoader = ReceiptFragmentArgs::class.java.classLoader
            val __transaction : MCIVoucherTransaction?
            if (bundle.containsKey("transaction")) {
                if (Parcelable::class.java.isAssignableFrom(MCIVoucherTransaction::class.java) ||
                    Serializable::class.java.isAssignableFrom(MCIVoucherTransaction::class.java)
                ) {
                    // The cast to a nullable type lets a stored null reach the explicit check
                    // below. That check turns it into an IllegalArgumentException instead of a
                    // cast failure.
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
            return ReceiptFragmentArgs(__transaction)
        }
    }
}
