/*
 * Reads the call center screen's required support contact from the Bundle that HelpFragment builds
 * under "contactSupport".
 */
package kit.merci.help.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import foundation.merci.external.data.model.MCISupportContact

data class CallCenterArgs(
    val contactSupport: MCISupportContact
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CallCenterArgs {
            // Set before reading, so the bundle can unmarshal the contact with this class's loader.
            bundle.classLoader = CallCenterArgs::class.java.classLoader
            val __contactSupport: MCISupportContact?
            if (bundle.containsKey("contactSupport")) {
                __contactSupport = bundle.getParcelable("contactSupport")
                if (__contactSupport == null) {
                    throw IllegalArgumentException("Argument \"contactSupport\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contactSupport\" is missing and does not have an android:defaultValue")
            }
            // By this point the value is known to be non-null.
            return CallCenterArgs(__contactSupport)
        }
    }
}
