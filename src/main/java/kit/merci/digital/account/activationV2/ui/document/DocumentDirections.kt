/*
 * Builds the two navigation actions of the document step. Each action pairs an AddressIds action
 * id with a Bundle holding one DigitalAccountImageType.
 */
package kit.merci.digital.account.activationV2.ui.document

import android.os.Bundle
import androidx.navigation.NavDirections
import app.resources.ids.AddressIds
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType

/**
 * Where the document step goes: the same step for another side, or the camera for this side.
 */
class DocumentDirections {
    /**
     * A data class, so two actions are equal when their id, key and type all match.
     */
    private data class Action(
        private val actionId: Int,
        private val key: String,
        private val imageType: DigitalAccountImageType
    ) : NavDirections {
        override fun getActionId(): Int = actionId

        /**
         * Builds a fresh Bundle on every call.
         */
        override fun getArguments(): Bundle = Bundle().apply { putSerializable(key, imageType) }
    }

    companion object {
        /**
         * "imageType" is the key DocumentFragmentArgs reads back.
         */
        fun toImageType(imageType: DigitalAccountImageType): NavDirections =
            Action(AddressIds.actionDocumentToImageType, "imageType", imageType)

        /**
         * "documentType" is the key DigitalAccountActivationDocumentArgs reads back.
         */
        fun toCamera(documentType: DigitalAccountImageType): NavDirections =
            Action(AddressIds.actionDocumentToCamera, "documentType", documentType)
    }
}
