package app.merci

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings

import app.di.AppComponent
import app.di.ComponentRegistry

import androidx.work.Configuration

import com.google.firebase.FirebaseApp

import foundation.merci.external.ClientType
import foundation.merci.external.Environment
import foundation.merci.external.Foundation
import foundation.merci.external.event.FoundationEventManager
import foundation.merci.external.session.SessionManager
import foundation.merci.external.util.MerciLogger

import kit.merci.marketplace.MarketPlaceComponent
import kit.merci.wallet.service.data.sync.WalletSyncManager

/**
 * The app's start: before any screen opens it sets the foundation's params, registers the app's
 * event callback, hands NotificationDispatcher the app's component, makes the marketplace component,
 * starts Firebase (push tokens) from the google_* resource values, restores a stored session and
 * starts the wallet sync. WorkManager is set up on first use with the configuration given here.
 */
class MerciApplication : Application(), Configuration.Provider {

    @SuppressLint("HardwareIds")
    override fun onCreate() {
        super.onCreate()

        Foundation.params = Foundation.Params(
            environment = Environment.SANDBOX,
            type = ClientType.APP,
            clientId = getString(R.string.merci_client_id),
            clientSecret = getString(R.string.merci_client_secret),
            deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
            appId = packageName
        )

        with(FoundationEventManager) {
            // One app callback at a time: an Application created again replaces the old one.
            eventsCallback.removeAll { it is MerciEventCallback }
            MerciEventCallback(this@MerciApplication).registerEventCallback()
        }

        ComponentRegistry.setComponent(
            ComponentRegistry.Component(AppComponent { notification ->
                MerciLogger.debug { "${notification.name} ${notification.status}" }
            })
        )

        // The marketplace module's setup (the shared MerchantManager) runs as its component is made.
        MarketPlaceComponent()

        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this)
        }

        SessionManager.restoreSession(this)
        WalletSyncManager.start(this)
    }

    // The app runs in its package's process, the only one where WorkManager runs work. Named here:
    // without a name WorkManager compares with the process the app's info names, which can be
    // empty (Robolectric leaves it so once the manifest has application meta-data), and then
    // takes this process for a secondary one and runs nothing.
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setDefaultProcessName(packageName).build()
}
