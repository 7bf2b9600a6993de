package app.merci

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import app.auth.AuthService
import app.merci.ui.home.MerciHomeActivity
import auth.AuthGate

import foundation.merci.external.data.model.PasswordValidation
import foundation.merci.external.data.network.exception.MerciHttpException
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.SessionLockedEvent
import foundation.merci.external.sync.FoundationSyncManager
import io.reactivex.Completable
import kit.merci.auth.ui.AuthActivity
import kit.merci.auth.ui.password.LockActivity
import kit.merci.auth.ui.password.forgot.ForgotPasswordActivity

import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.event.ClientEventCallback
import foundation.merci.external.session.SessionManager
import foundation.merci.external.ui.offline.ShowOfflineServer
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.userAgent

import kit.merci.help.ui.HelpActivity

import kit.merci.wallet.service.data.sync.WalletSyncManager

import app.merci.digitalaccount.activation.ActivationLauncher
import io.reactivex.android.schedulers.AndroidSchedulers
import wallet.account.WalletAccounts

/**
 * The app's answer to the foundation's events: each one is routed to the screen or action it asks
 * for. Events without a route here keep ClientEventCallback's empty default.
 */
class MerciEventCallback(private val context: Context) : ClientEventCallback {

    // Help lists the support contacts, or opens the only one; a withdrawal's support is the same.
    override fun onSupportRequested(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, HelpActivity::class.java))
    }

    override fun onWithdrawSupportRequested(activity: FragmentActivity) = onSupportRequested(activity)

    // The open screen shows the notice (BaseActivity and the home listen for ShowOfflineServer).
    override fun onOfflineServer() {
        MerciRxBus.publish(ShowOfflineServer)
    }

    // A fresh home in a new task, so every screen rebuilds with the current session.
    override fun onRestart() {
        context.startActivity(
            Intent(context, MerciHomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    // The wallet syncs the accounts again in the background (all of them without an account id).
    override fun onReloadWalletRequested(context: Context, customerAccountId: String?) {
        WalletSyncManager.enqueueSync(context, customerAccountId = customerAccountId)
    }

    override fun onLogout(context: Context) {
        SessionManager.clearSession(context)
        onRestart()
    }

    // A new push token registers the device for the logged customer; with nobody logged in the
    // registration is refused and only logged.
    override fun onNewPushToken(context: Context, token: String?) {
        AuthService.create(context).registerDevice(token, context.userAgent())
            .io()
            .subscribe({}, { MerciLogger.debug(throwable = it) })
    }

    // Account creation (the wallet's add button, a checkout without an account): a customer with
    // credentials opens it, anyone else signs in first.
    override fun onCreateCustomerAccount(activity: FragmentActivity) {
        AuthGate.launchOrAuthenticate(activity)
    }

    // Sign in, forgot password and lock: each opens its screen (from any context, hence a task flag).
    override fun onAuthenticate(context: Context) = open(context, AuthActivity::class.java)

    override fun onForgotPassword(context: Context) = open(context, ForgotPasswordActivity::class.java)

    override fun onSessionLocked(context: Context) = open(context, LockActivity::class.java)

    // The password asked by the checkout or the profile, checked by AuthService against the one
    // stored at login. A wrong one in a row too many locks the session; the password sheet closes
    // on IllegalAccessException.
    override fun onValidatePassword(context: Context, password: String, callback: (Completable) -> Unit) {
        callback(
            when (AuthService.create(context).validatePassword(password)) {
                PasswordValidation.MATCHES -> Completable.complete()
                PasswordValidation.WRONG -> Completable.error(IllegalArgumentException("Wrong password"))
                PasswordValidation.LOCKED -> {
                    EventDispatcher.dispatchEvent(SessionLockedEvent(context))
                    Completable.error(IllegalAccessException("Session locked"))
                }
            }
        )
    }

    // A new session: the home is synced again (the customer's favourites), and so is the wallet
    // (on the main thread, where the wallet sync watches its work).
    override fun onAuthenticated(context: Context) {
        FoundationSyncManager.sync(context)
        AndroidSchedulers.mainThread().scheduleDirect { WalletSyncManager.enqueueSync(context) }
    }

    // A lapsed session: the customer is logged out and asked to sign in again.
    override fun onUnauthorized(url: String?, exception: MerciHttpException?) =
        onPerformUnauthorization(context, url, exception)

    override fun onPerformUnauthorization(context: Context, url: String?, exception: MerciHttpException?) {
        SessionManager.clearSession(context)
        onAuthenticate(context)
    }

    // The customer's account that still needs activation: its product, as its issuer lists it (with
    // how far the activation went), goes to the activation screens.
    override fun onActivateCustomerAccount(activity: FragmentActivity) {
        val wallet = WalletAccounts.create(activity)
        wallet.getRemoteAccounts()
            .map { accounts -> accounts.first { !it.isActive && it.issuerId != null } }
            .flatMap { account ->
                wallet.getIssuerProducts(account.issuerId!!).map { products -> products.first { it.id == account.productId } }
            }
            .io()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ActivationLauncher.launch(activity, it) }, { MerciLogger.debug(throwable = it) })
    }

    private fun open(context: Context, screen: Class<*>) {
        context.startActivity(Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
