package kit.merci.checkout.util

import androidx.fragment.app.FragmentActivity
import checkout.flow.ValidationStatus
import foundation.merci.external.event.AuthenticateEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.ui.DefaultBottomSheet
import m.c.u.c.AndroidSchedulers
import m.c.v.CompositeDisposable

internal object AccountPromptHandler {
    /**
     * If disposables is null, the sheet's subscription is not tracked here. Statuses other than
     * these three do nothing.
     */
    fun handleResult(result: ValidationStatus, activity: FragmentActivity, disposables: CompositeDisposable? = null) {
        when (result) {
            ValidationStatus.AUTHENTICATE_CUSTOMER -> EventDispatcher.dispatchEvent(AuthenticateEvent(activity))
            ValidationStatus.NO_ACCOUNT -> {
                DefaultBottomSheet.Builder(activity)
                    .buildAccountNeededBottomSheet()
                    .apply {
                        // The action subscription is set up before the sheet is shown.
                        actionSubject
                            .B(AndroidSchedulers.mainThread())
                            .K(CreateAccountCallback(activity, disposables), AccountNeededErrorLogger)
                            .let { disposables?.b(it) }
                    }
                    .show(activity.supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
            }
            ValidationStatus.INACTIVE_ACCOUNT -> {
                DefaultBottomSheet.Builder(activity)
                    .buildActiveAccountNeededBottomSheet()
                    .apply {
                        actionSubject
                            .B(AndroidSchedulers.mainThread())
                            .K(ActivateAccountCallback(activity, disposables), InactiveAccountErrorLogger)
                            .let { disposables?.b(it) }
                    }
                    .show(activity.supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
            }
            else -> {
            }
        }
    }
}
