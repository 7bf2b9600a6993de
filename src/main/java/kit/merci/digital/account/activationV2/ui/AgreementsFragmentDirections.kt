/*
 * Builds the navigation action from the agreements screen to the terms screen, carrying one
 * MCIRegisterDocs document. Callers use the companion factory, which wraps the document in a
 * private NavDirections that supplies the action id from AddressIds and builds a fresh arguments
 * bundle on each call.
 */
package kit.merci.digital.account.activationV2.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.resources.ids.AddressIds
import java.io.Serializable
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs

class AgreementsFragmentDirections {
    private data class ActionAgreementsFragmentToTermsFragment(
            val document: MCIRegisterDocs
    ) : NavDirections {
        override fun getActionId(): Int =
            AddressIds.actionAgreementsFragmentToTermsFragment

        // The document is stored as Parcelable when possible, otherwise as Serializable.
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // The check is on the declared class, not the runtime instance, so every call
                // takes the same branch.
                if (Parcelable::class.java.isAssignableFrom(MCIRegisterDocs::class.java)) {
                    // Both branches use the same "document" key.
                    result.putParcelable("document", this.document as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MCIRegisterDocs::class.java)) {
                    result.putSerializable("document", this.document as Serializable)
                } else {
                    // Navigation fails here instead of returning a bundle.
                    throw UnsupportedOperationException(MCIRegisterDocs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Returns only the NavDirections interface, so callers never see the private data class.
         */
        fun actionAgreementsFragmentToTermsFragment(document: MCIRegisterDocs): NavDirections =
                ActionAgreementsFragmentToTermsFragment(document)
    }
}
