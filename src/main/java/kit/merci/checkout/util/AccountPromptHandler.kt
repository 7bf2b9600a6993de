/*
 * Turns a checkout validation result into a prompt for the user. UNAUTHORIZED dispatches an
 * authentication event. NO_ACCOUNTS and NO_ACTIVE_ACCOUNT each build a bottom sheet, observe its
 * action stream on the main thread, and hand the actions to the create or activate callback, with
 * errors going to a debug logger. Every other status does nothing. Both sheets are shown under the
 * same fragment tag.
 */
package kit.merci.checkout.util

import androidx.fragment.app.FragmentActivity
import checkout.flow.ValidationStatus
import foundation.merci.external.event.AuthenticateEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.ui.DefaultBottomSheet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

internal object AccountPromptHandler {
    /**
     * When disposables is given, each sheet subscription is added to it, so disposing it stops
     * listening. When it is null, the subscription is added nowhere and nothing here disposes it.
     */
    fun handleResult(result: ValidationStatus, activity: FragmentActivity, disposables: CompositeDisposable? = null) {
        when (result) {
            ValidationStatus.UNAUTHORIZED -> EventDispatcher.dispatchEvent(AuthenticateEvent(activity))
            ValidationStatus.NO_ACCOUNTS -> {
                DefaultBottomSheet.Builder(activity)
                    .buildAccountNeededBottomSheet()
                    .apply {
                        // The subscription is made inside apply, before show, and apply hands back
                        // the same sheet for showing.
                        actionSubject
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(CreateAccountCallback(activity, disposables), AccountNeededErrorLogger)
                            .let { disposables?.add(it) }
                    }
                    .show(activity.supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
            }
            ValidationStatus.NO_ACTIVE_ACCOUNT -> {
                DefaultBottomSheet.Builder(activity)
                    .buildActiveAccountNeededBottomSheet()
                    .apply {
                        actionSubject
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ActivateAccountCallback(activity, disposables), InactiveAccountErrorLogger)
                            .let { disposables?.add(it) }
                    }
                    .show(activity.supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
            }
            else -> {
            }
        }
    }
}
