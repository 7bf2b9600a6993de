/*
 * Builds the bottom sheet shown for a registration document. TERMS_OF_USE gets its own title, text
 * and button labels, and every other RegisterDocType falls back to the generic register-document
 * strings. Both branches turn off dragging and automatic dismissal, so only the string ids differ
 * between them.
 */
package app.ui.mapping.register

import app.resources.ids.StringIds
import foundation.merci.external.ui.DefaultBottomSheet
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs
import kit.merci.wallet.service.data.network.response.RegisterDocType

fun DefaultBottomSheet.Builder.buildExtendedRegisterTermsBottomSheet(document: MCIRegisterDocs): DefaultBottomSheet {
    return when (document.type) {
        RegisterDocType.TERMS_OF_USE ->
            this.withTitle(StringIds.termsOfUseSheetTitle)
                .withText(StringIds.termsOfUseSheetText)
                .withPrimaryButtonTitle(StringIds.termsOfUseSheetPrimaryButton)
                .withSecondaryButtonTitle(StringIds.termsOfUseSheetSecondaryButton)
                .withDisableDrag(true)
                .withDismissAutomatically(false)
                .build()
        else -> this.withTitle(StringIds.registerDocSheetTitle)
            .withText(StringIds.registerDocSheetText)
            .withPrimaryButtonTitle(StringIds.registerDocSheetPrimaryButton)
            .withSecondaryButtonTitle(StringIds.registerDocSheetSecondaryButton)
            .withDisableDrag(true)
            .withDismissAutomatically(false)
            .build()
    }
}
