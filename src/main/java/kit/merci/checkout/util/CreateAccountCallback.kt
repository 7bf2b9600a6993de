/*
 * Handles button actions from the account-needed bottom sheet. The primary action dispatches an
 * event to create a customer account, and any other non-null action goes to the sheet's default
 * handler with the same activity.
 */
package kit.merci.checkout.util

import androidx.fragment.app.FragmentActivity
import foundation.merci.external.event.CreateCustomerAccountEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.ui.DefaultBottomSheet
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class CreateAccountCallback(private val activity: FragmentActivity, disposables: CompositeDisposable?) : Consumer<DefaultBottomSheet.Action> {
    override fun accept(action: DefaultBottomSheet.Action?) {
        when (action) {
            DefaultBottomSheet.Action.PRIMARY -> EventDispatcher.dispatchEvent(CreateCustomerAccountEvent(activity))
            else -> DefaultBottomSheet.DefaultHandler.handle(action!!, activity)
        }
    }
}
