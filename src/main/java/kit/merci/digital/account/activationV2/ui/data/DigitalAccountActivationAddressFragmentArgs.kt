/*
 * Rebuilds the address screen's one required argument from the Bundle written by the zipcode
 * screen's action, throwing when the "address" entry is missing, null or of an unsupported type.
 */
package kit.merci.digital.account.activationV2.ui.data

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import kit.merci.common.services.data.model.MCIZipCodeAddress

data class DigitalAccountActivationAddressFragmentArgs(
    val address: MCIZipCodeAddress
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DigitalAccountActivationAddressFragmentArgs {
            // The Bundle is given this class's loader so that the stored address can be
            // unparcelled with this module's classes.
            bundle.classLoader = DigitalAccountActivationAddressFragmentArgs::class.java.classLoader
            val __address : MCIZipCodeAddress?
            if (bundle.containsKey("address")) {
                if (Parcelable::class.java.isAssignableFrom(MCIZipCodeAddress::class.java) ||
                        Serializable::class.java.isAssignableFrom(MCIZipCodeAddress::class.java)) {
                    __address = bundle.get("address") as MCIZipCodeAddress?
                } else {
                    throw UnsupportedOperationException(MCIZipCodeAddress::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present with a null value is rejected like a missing key, so the
                // returned args always hold a non-null address.
                if (__address == null) {
                    throw IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            }
            return DigitalAccountActivationAddressFragmentArgs(__address)
        }
    }
}
