/*
 * Hosts the wallet screen. The activity reports a WALLET PRESENTED notification when it is created
 * and a DISMISSED notification when it is destroyed. On its first resume it schedules
 * MarketPlaceWalletFragment into the container, with an argument marking it as opened from this
 * activity. The fragmentShown flag stops later resumes from adding the fragment again, and it is
 * cleared when the transaction cannot be committed yet.
 */
package kit.merci.marketplace.screens.wallet

import android.os.Bundle
import foundation.merci.external.util.exts.delay
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.state.WebExtra
import kit.merci.marketplace.transition.TransitionActivity
import kit.merci.marketplace.viewmodels.ViewModelFactory
import app.di.NotificationDispatcher
import merci.notifications.model.ModuleNotification
import merci.notifications.model.ModuleType
import merci.notifications.model.NotificationStatus

internal class MarketPlaceWalletActivity : TransitionActivity<ViewModelFactory>() {

    /**
     * This flag is set before the delayed block runs, so a second onResume during the 200 wait
     * doesn't schedule a second fragment.
     */
    private var fragmentShown = false

    override val viewModelFactory get() = ViewModelFactory(application)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.walletActivity)

        // Report that the wallet was presented
        NotificationDispatcher.onModuleNotification(ModuleNotification(module = ModuleType.WALLET, status = NotificationStatus.PRESENTED))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Report that the wallet was dismissed
        NotificationDispatcher.onModuleNotification(ModuleNotification(module = ModuleType.WALLET, status = NotificationStatus.DISMISSED))
    }

    override fun onResume() {
        super.onResume()

        if (!fragmentShown) {
            fragmentShown = true
            delay(200) {
                // Committing a transaction after the state is saved throws IllegalStateException,
                // so the block exits without touching the fragment manager.
                if (supportFragmentManager.isStateSaved) {
                    // Shown again on the next onResume.
                    fragmentShown = false
                    return@delay
                }
                val walletFragment = MarketPlaceWalletFragment()
                val bundle = Bundle()
                bundle.putBoolean(WebExtra.COMING_FROM_WALLET_ACTIVITY.name, true)
                walletFragment.arguments = bundle

                supportFragmentManager
                    .beginTransaction()
                    .replace(MarketplaceViewIds.walletFragmentContainer, walletFragment)
                    .commit()
            }
        }
    }
}
