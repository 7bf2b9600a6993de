/*
 * Contract that EventDispatcher calls into, one method per event type it recognises, with
 * onCustomEvent for all other events. Each method receives the fields of the matching event.
 * ClientEventCallback implements every method as a no-op for handlers that need only some of them.
 */
package foundation.merci.external.event

import android.content.Context

import androidx.fragment.app.FragmentActivity

import foundation.merci.external.data.network.exception.MerciHttpException

import io.reactivex.Completable

interface FoundationEventCallback {
    fun onSupportRequested(activity: FragmentActivity)

    fun onWithdrawSupportRequested(activity: FragmentActivity)

    /**
     * A handler is expected to report the validation result by passing a Completable to callback.
     */
    fun onValidatePassword(context: Context, password: String, callback: (Completable) -> Unit)

    fun onForgotPassword(context: Context)

    fun onSessionLocked(context: Context)

    /**
     * Both arguments are nullable, so a handler has to cope with a missing URL or exception.
     */
    fun onUnauthorized(url: String?, exception: MerciHttpException?)

    fun onPerformUnauthorization(context: Context, url: String?, exception: MerciHttpException?)

    fun onOfflineServer()

    fun onRestart()

    fun onCreateCustomerAccount(activity: FragmentActivity)

    fun onActivateCustomerAccount(activity: FragmentActivity)

    fun onAuthenticate(context: Context)

    fun onLogout(context: Context)

    /**
     * customerAccountId may be null.
     */
    fun onReloadWalletRequested(context: Context, customerAccountId: String?)

    fun onAuthenticated(context: Context)

    /**
     * token may be null.
     */
    fun onNewPushToken(context: Context, token: String?)

    fun onCustomEvent(event: Event)
}
