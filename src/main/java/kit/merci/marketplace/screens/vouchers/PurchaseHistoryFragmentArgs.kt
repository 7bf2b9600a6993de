/*
 * Restores the purchase history screen's arguments from a Bundle produced by
 * PurchaseHistoryDirections.toHistory. Both arguments tolerate absence: a missing merchant becomes
 * null and a missing service type becomes UNKNOWN. A present service type holding null, or a model
 * class that is neither Parcelable nor Serializable, raises an exception instead.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantServiceType
import java.io.Serializable

/**
 * Arguments for the purchase history screen. merchant may be null, and is when absent; serviceType
 * is optional.
 */
data class PurchaseHistoryFragmentArgs(
    val merchant: MCIMerchant?,
    val serviceType: MCIMerchantServiceType
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PurchaseHistoryFragmentArgs {
            // Set before any get(), so the merchant and service type objects resolve against this
            // module's classes.
            bundle.classLoader = PurchaseHistoryFragmentArgs::class.java.classLoader
            val __merchant: MCIMerchant?
            if (bundle.containsKey("merchant")) {
                if (Parcelable::class.java.isAssignableFrom(MCIMerchant::class.java) ||
                    Serializable::class.java.isAssignableFrom(MCIMerchant::class.java)
                ) {
                    // A present key holding null yields a null merchant, the same result as an
                    // absent key.
                    __merchant = bundle.get("merchant") as MCIMerchant?
                } else {
                    throw UnsupportedOperationException(MCIMerchant::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing merchant key takes the graph's default, null (the runtime puts no null
                // default in the bundle).
                __merchant = null
            }
            val __serviceType : MCIMerchantServiceType
            if (bundle.containsKey("serviceType")) {
                if (Parcelable::class.java.isAssignableFrom(MCIMerchantServiceType::class.java) ||
                    Serializable::class.java.isAssignableFrom(MCIMerchantServiceType::class.java)
                ) {
                    // Here a present key with a null value is an error rather than a cue to use
                    // the default. Only a missing key falls back to UNKNOWN.
                    __serviceType = bundle.get("serviceType") as MCIMerchantServiceType?
                        ?: throw IllegalArgumentException("Argument \"serviceType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(MCIMerchantServiceType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Example: a bundle holding only "merchant" gives
                // PurchaseHistoryFragmentArgs(merchant, UNKNOWN).
                __serviceType = MCIMerchantServiceType.UNKNOWN
            }
            return PurchaseHistoryFragmentArgs(__merchant, __serviceType)
        }
    }
}
