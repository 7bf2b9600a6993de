/*
 * Handles taps on a bottom sheet's buttons. Every action first goes to the sheet's default handler
 * with the sheet's activity, and SECONDARY also dispatches a support request event for that
 * activity.
 */
package kit.merci.auth.ui

import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.SupportRequestEvent
import foundation.merci.external.ui.DefaultBottomSheet
import io.reactivex.functions.Consumer

internal class ActionHandler(private val sheet: DefaultBottomSheet) : Consumer<DefaultBottomSheet.Action> {

    override fun accept(action: DefaultBottomSheet.Action) {
        DefaultBottomSheet.DefaultHandler.handle(action, sheet.getActivity())
        when (action) {

            DefaultBottomSheet.Action.SECONDARY -> {
                EventDispatcher.dispatchEvent(SupportRequestEvent(sheet.requireActivity()))
            }
            else -> Unit
        }
    }

}
