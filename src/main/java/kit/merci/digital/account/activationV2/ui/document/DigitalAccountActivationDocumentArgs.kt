/*
 * Reads the document camera's argument from a navigation Bundle. DocumentDirections.toCamera
 * writes it under the same "documentType" key.
 */
package kit.merci.digital.account.activationV2.ui.document

import android.os.Bundle
import androidx.navigation.NavArgs
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType

/**
 * The document camera's argument: the side of the document the photo is for ("documentType").
 */
data class DigitalAccountActivationDocumentArgs(val documentType: DigitalAccountImageType) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DigitalAccountActivationDocumentArgs {
            bundle.classLoader = DigitalAccountActivationDocumentArgs::class.java.classLoader
            // The as? cast makes a missing key and a value of another type both end in the
            // IllegalArgumentException.
            val documentType = bundle.getSerializable("documentType") as? DigitalAccountImageType
                ?: throw IllegalArgumentException("Required argument \"documentType\" is missing")
            return DigitalAccountActivationDocumentArgs(documentType)
        }
    }
}
