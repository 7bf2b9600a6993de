/*
 * Gives every FoundationEventCallback method an empty default body, so an implementer overrides
 * only the events it handles and ignores the rest. EventDispatcher still calls each method on each
 * registered callback, so these no-ops take the place of real handling. New methods added to
 * FoundationEventCallback need a matching empty override here, or every implementer of this
 * interface must supply one.
 */
package foundation.merci.external.event

import android.content.Context

import androidx.fragment.app.FragmentActivity

import foundation.merci.external.data.network.exception.MerciHttpException

import io.reactivex.Completable

interface ClientEventCallback: FoundationEventCallback {
    override fun onSupportRequested(activity: FragmentActivity) {
    }

    override fun onWithdrawSupportRequested(activity: FragmentActivity) {
    }

    /**
     * The default never invokes callback, so a caller waiting on the Completable gets nothing from
     * an implementer that keeps this body.
     */
    override fun onValidatePassword(context: Context, password: String, callback: (Completable) -> Unit) {
    }

    override fun onForgotPassword(context: Context) {
    }

    override fun onSessionLocked(context: Context) {
    }

    override fun onUnauthorized(url: String?, exception: MerciHttpException?) {
    }

    override fun onPerformUnauthorization(context: Context, url: String?, exception: MerciHttpException?) {
    }

    override fun onOfflineServer() {
    }

    override fun onRestart() {
    }

    override fun onCreateCustomerAccount(activity: FragmentActivity) {
    }

    override fun onActivateCustomerAccount(activity: FragmentActivity) {
    }

    override fun onAuthenticate(context: Context) {
    }

    override fun onLogout(context: Context) {
    }

    override fun onReloadWalletRequested(context: Context, customerAccountId: String?) {
    }

    override fun onAuthenticated(context: Context) {
    }

    override fun onNewPushToken(context: Context, token: String?) {
    }

    /**
     * Receives every event that EventDispatcher does not match to a specific type; ignoring it
     * here drops those events silently.
     */
    override fun onCustomEvent(event: Event) {
    }
}
