/*
 * Extension builders fill a DefaultBottomSheet.Builder with a title, a text and a primary button
 * label taken from RegisterSheetStrings, then build the sheet. One sheet starts the extended
 * registration and the other continues it.
 */
package app.merci.digitalaccount.activation.sheet

import app.merci.digitalaccount.activation.RegisterSheetStrings
import foundation.merci.external.ui.DefaultBottomSheet

fun DefaultBottomSheet.Builder.buildContinueExtendedRegisterBottomSheet(): DefaultBottomSheet {
    // Each with-call returns the builder, so the chain ends in build().
    return withTitle(RegisterSheetStrings.continueExtendedRegisterTitle)
            .withText(RegisterSheetStrings.continueExtendedRegisterText)
            .withPrimaryButtonTitle(RegisterSheetStrings.continueExtendedRegisterButton).build()
}

fun DefaultBottomSheet.Builder.buildStartExtendedRegisterBottomSheet(): DefaultBottomSheet {
    return withTitle(RegisterSheetStrings.startExtendedRegisterTitle)
            .withText(RegisterSheetStrings.startExtendedRegisterText)
            .withPrimaryButtonTitle(RegisterSheetStrings.startExtendedRegisterButton).build()
}
