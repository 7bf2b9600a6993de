package kit.merci.digital.account.activationV2.ui.document

import android.os.Bundle
import androidx.navigation.NavArgs
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType

/**
 * The document step's argument: which side it takes ("imageType", set on the graph by the
 * activity or by the step's destination).
 */
data class DocumentFragmentArgs(val imageType: DigitalAccountImageType) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentFragmentArgs {
            bundle.classLoader = DocumentFragmentArgs::class.java.classLoader
            val imageType = bundle.getSerializable("imageType") as? DigitalAccountImageType
                ?: throw IllegalArgumentException("Required argument \"imageType\" is missing")
            return DocumentFragmentArgs(imageType)
        }
    }
}
