/*
 * Reacts to the buttons of the no-camera bottom sheet: the primary button and cancelling both
 * close the activation activity, and any other action goes to the sheet's default handler.
 */
package kit.merci.digital.account.activationV2.ui

import foundation.merci.external.ui.DefaultBottomSheet
import io.reactivex.functions.Consumer

internal class BottomSheetActionConsumer(
  private val sheet: DefaultBottomSheet,
  private val activity: DigitalAccountActivationActivity
) : Consumer<DefaultBottomSheet.Action> {
  override fun accept(action: DefaultBottomSheet.Action) {
    when (action) {
      DefaultBottomSheet.Action.PRIMARY -> {
        this.activity.finish()
        return
      }
      DefaultBottomSheet.Action.CANCEL -> {
        this.activity.finish()
        return
      }
      else -> {
      }
    }
    DefaultBottomSheet.DefaultHandler.handle(action, this.sheet.activity)
  }
}
