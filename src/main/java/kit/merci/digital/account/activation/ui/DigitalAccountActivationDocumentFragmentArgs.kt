/*
 * Turns a navigation Bundle into the document screen's single imageType argument. The companion's
 * fromBundle does the parsing, and the data class just holds the result. An absent key gives
 * UNKNOWN.
 */
package kit.merci.digital.account.activation.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType

data class DigitalAccountActivationDocumentFragmentArgs(
    val imageType: DigitalAccountImageType = DigitalAccountImageType.UNKNOWN
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DigitalAccountActivationDocumentFragmentArgs {
            // The loader is assigned before reading, because a Parcelable value in the bundle
            // needs a class loader that can see its type.
            bundle.classLoader = DigitalAccountActivationDocumentFragmentArgs::class.java.classLoader
            val __imageType : DigitalAccountImageType
            if (bundle.containsKey("imageType")) {
                // Only Parcelable or Serializable types are accepted. Otherwise this throws
                // UnsupportedOperationException, and an explicit null throws
                // IllegalArgumentException, so the default applies only to a missing key.
                if (Parcelable::class.java.isAssignableFrom(DigitalAccountImageType::class.java) ||
                        Serializable::class.java.isAssignableFrom(DigitalAccountImageType::class.java)) {
                    __imageType = bundle.get("imageType") as DigitalAccountImageType?
                            ?: throw IllegalArgumentException("Argument \"imageType\" is" +
                            " marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(DigitalAccountImageType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __imageType = DigitalAccountImageType.UNKNOWN
            }
            return DigitalAccountActivationDocumentFragmentArgs(__imageType)
        }
    }
}
