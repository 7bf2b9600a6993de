/*
 * Handles retake sheet actions. The primary button sends the fragment back to the camera through
 * navigateToNext, and other actions go to the sheet's default handler along with its possibly null
 * activity.
 */
package kit.merci.digital.account.activationV2.ui.selfie

import foundation.merci.external.ui.DefaultBottomSheet
import io.reactivex.functions.Consumer

internal class RetryActionHandler(
    private val sheet: DefaultBottomSheet,
    private val fragment: DigitalAccountActivationSelfieFragment,
) : Consumer<DefaultBottomSheet.Action> {
    override fun accept(action: DefaultBottomSheet.Action) = when (action) {
        DefaultBottomSheet.Action.PRIMARY -> fragment.navigateToNext()
        else -> DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
    }
}
