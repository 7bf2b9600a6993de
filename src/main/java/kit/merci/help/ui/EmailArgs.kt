package kit.merci.help.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import foundation.merci.external.data.model.MCISupportContact

data class EmailArgs(
    val contactSupport: MCISupportContact? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailArgs {
            // Set before reading, so the bundle can unmarshal the contact with this class's loader.
            bundle.classLoader = EmailArgs::class.java.classLoader
            // The argument defaults to null: the screen then falls back to the cached address.
            return EmailArgs(bundle.getParcelable("contactSupport"))
        }
    }
}
