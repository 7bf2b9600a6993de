package app.merci

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import app.auth.AuthService
import app.merci.ui.home.MerciHomeActivity

import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.event.ClientEventCallback
import foundation.merci.external.session.SessionManager
import foundation.merci.external.ui.offline.ShowOfflineServer
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.userAgent

import kit.merci.help.ui.HelpActivity

import kit.merci.wallet.service.data.sync.WalletSyncManager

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
}
