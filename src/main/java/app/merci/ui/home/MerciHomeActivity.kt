/*
 * Extends the marketplace home screen with a navigation drawer, bus-driven navigation changes and
 * a logout flow. onCreate inflates the drawer content, wires its menu, logout row, greeting and
 * version label, then starts observing the view model. subscribeOfflineServer adds two bus
 * subscriptions: one switches tabs, shows or hides the bottom navigation or reopens this screen,
 * and the other keeps OneSignal and wallet sync in step with login and logout. Logging out goes
 * from the logout row to a confirmation sheet, then to viewModel.execute(), whose status comes
 * back through statusEvent and ends in a RestartEvent or an error sheet. onResume refreshes the
 * menu and greeting so they match the current session.
 */
package app.merci.ui.home

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.navigation.NavigationView
import com.onesignal.OneSignal
import app.merci.R
import app.auth.support.SupportNavigator
import app.auth.viewmodel.AccountViewModelFactory
import app.auth.viewmodel.OperationStatusViewModel
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.bus.BusMessageType
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.event.AuthenticateEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.RestartEvent
import foundation.merci.external.session.AuthEventBus
import foundation.merci.external.session.SessionManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.terms.TermsNewActivity
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import kit.merci.auth.ui.profile.ProfileActivity
import kit.merci.marketplace.viewmodels.ViewModelFactory
import kit.merci.marketplace.screens.home.MarketPlaceHomeActivity
import kit.merci.wallet.service.data.sync.WalletSyncManager
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class MerciHomeActivity : MarketPlaceHomeActivity() {

    /**
     * Created lazily on first use, so both the statusEvent observer and the logout dialog share
     * this one instance.
     */
    private val viewModel: OperationStatusViewModel by viewModels {
        AccountViewModelFactory(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, because it looks up drawerLayout and navigationView in the
        // activity's views and adds content to the drawer.
        setupViews()
        observeRestartState()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so coming back from login or profile updates the
        // menu to the new session.
        updateMenuForSession()
    }

    /**
     * A new factory is built on each read of this property.
     */
    override val viewModelFactory: ViewModelFactory
        get() = ViewModelFactory(application)

    override fun hasBottomNavigation() = true

    override fun subscribeOfflineServer() {

        // The base subscriptions are set up first, and the two below are added to the same
        // disposables.
        super.subscribeOfflineServer()

        // Handlers change views and start activities, so results are delivered on the main thread.
        MerciRxBus.listen(BusMessageType::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    it?.apply {
                        when (this) {
                            BusMessageType.NEW_PASSWORD_REQUESTED -> {
                                // CLEAR_TOP removes any activities above an existing instance of
                                // this screen in the task.
                                startActivity(
                                    intentFor<MerciHomeActivity>()
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                )
                            }
                            BusMessageType.SELECT_WALLET_TAB -> {
                                selectTab(R.id.action_walletMain)
                            }
                            BusMessageType.SHOW_BOTTOM_NAVIGATION_VIEW -> {
                                // show is used to reveal the bar and makeGone to hide it, so
                                // hiding also removes the space it took up.
                                findViewById<View>(R.id.bottomNavigationView).show()
                            }
                            BusMessageType.HIDE_BOTTOM_NAVIGATION_VIEW -> {
                                findViewById<View>(R.id.bottomNavigationView).makeGone()
                            }
                            else -> {
                                // ignore other messages
                            }
                        }
                    }
                },
                { error ->
                    MerciLogger.debug(exception = error)
                }
            ).apply { addTo(getDisposables()) }

        MerciRxBus.listen(AuthEventBus::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    it?.apply {
                        when (this) {
                            // Links the OneSignal user to the logged-in customer's id.
                            AuthEventBus.AUTH_SUCCESS -> {
                                // update to onesignal
                                OneSignal.setExternalUserId(SessionManager.session?.customer?.id ?: "")
                            }
                            AuthEventBus.AUTH_LOGOUT -> {
                                // notify onesignal
                                OneSignal.removeExternalUserId()
                                // Stops wallet syncing for the user who is logging out.
                                WalletSyncManager.cancelSync(this@MerciHomeActivity)
                            }
                            else -> {
                                // ignore other messages
                            }
                        }
                    }
                },
                { error ->
                    MerciLogger.debug(exception = error)
                }
            ).apply { addTo(getDisposables()) }
    }

    private fun setupViews() {
        // Passing true attaches the inflated navigation layout directly as a child of
        // drawerLayout.
        layoutInflater.inflate(
            R.layout.mci_navigation_view_wl_home,
            findViewById<ViewGroup>(R.id.drawerLayout),
            true
        )

        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener {

            // Auth dispatches an event; profile, talk to us and terms each open a screen with the
            // same slide-in and fade-out transition.
            when (it.itemId) {
                R.id.optionAuth -> {
                    EventDispatcher.dispatchEvent(AuthenticateEvent(this))
                }
                R.id.optionProfile -> {
                    startActivity<ProfileActivity>()
                    overridePendingTransition(
                        R.anim.mci_anim_slide_in_from_right_merci,
                        android.R.anim.fade_out
                    )
                }
                R.id.optionTalkToUs -> {
                    SupportNavigator.openTalkToUs(this)
                    overridePendingTransition(
                        R.anim.mci_anim_slide_in_from_right_merci,
                        android.R.anim.fade_out
                    )
                }
                R.id.optionTermsAndConditions -> {
                    startActivity<TermsNewActivity>()
                    overridePendingTransition(
                        R.anim.mci_anim_slide_in_from_right_merci,
                        android.R.anim.fade_out
                    )
                }
                else -> {
                    // do nothing, ignore
                }
            }

            // The drawer closes after any item, including ids that do nothing.
            closeDrawer()
            // Returning true tells NavigationView that the selection was handled, so the item is
            // shown as selected.
            true
        }

        // Only opens a confirmation; nothing is logged out until its primary button is pressed.
        findViewById<ConstraintLayout>(R.id.logoutContainer).setOnClickListener { showDisconnectDialog() }

        updateHeaderGreeting()

        // the build number is only shown on sandbox builds
        val appVersion = "production".let { flavor ->
            if (flavor == "sandbox") {
                "V.2.2.4 (161)"
            } else {
                "V.2.2.4"
            }
        }

        findViewById<TextView>(R.id.versionLabel).text = appVersion
    }

    /**
     * When nobody is logged in the greeting text is left unchanged, so it keeps whatever it showed
     * before.
     */
    private fun updateHeaderGreeting() {
        findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)?.apply {
            if (SessionManager.isLoggedCustomer()) {
                findViewById<TextView>(R.id.welcomeTextView).text = getString(
                    R.string.drawer_header_hello_user, SessionManager.session?.customer?.name
                )
            }
        }
    }

    private fun observeRestartState() {
        // Bound to this activity's lifecycle, so updates arrive only while it is started and stop
        // when it is destroyed.
        viewModel.statusEvent.observe(this) {
            when (it.status) {
                ViewState.Status.SUCCESS -> {
                    // A successful logout asks the app to restart through the event dispatcher.
                    EventDispatcher.dispatchEvent(RestartEvent)
                }
                ViewState.Status.ERROR -> {
                    // A status of ERROR with no error object shows nothing.
                    it.error?.apply {

                        val errorMessage = ErrorMessage.buildErrorMessage(
                            this@MerciHomeActivity,
                            this
                        )

                        // Uses the same tag as the logout confirmation sheet.
                        DefaultBottomSheet.Builder(this@MerciHomeActivity)
                            .withErrorMessage(errorMessage)
                            .build()
                            .show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
                    }
                }
                else -> {
                    // do nothing, ignore
                }
            }
        }
    }

    private fun updateMenuForSession() {
        findViewById<NavigationView>(R.id.navigationView).apply {
            updateHeaderGreeting()

            // Exactly one of profile and auth is visible; the logout row is made invisible rather
            // than gone, so it still takes up its space.
            if (SessionManager.isLoggedCustomer()) {
                this@MerciHomeActivity.findViewById<ConstraintLayout>(R.id.logoutContainer).makeVisible()
                menu.findItem(R.id.optionProfile).isVisible = true
                menu.findItem(R.id.optionAuth).isVisible = false
            } else {
                this@MerciHomeActivity.findViewById<ConstraintLayout>(R.id.logoutContainer).makeInvisible()
                menu.findItem(R.id.optionProfile).isVisible = false
                menu.findItem(R.id.optionAuth).isVisible = true
            }
        }
    }

    private fun showDisconnectDialog() {
        DefaultBottomSheet.Builder(this)
            .withTitle(R.string.disconnect_title)
            .withText(
                getString(
                    R.string.disconnect_exp,
                    getString(R.string.disconnect_app_name)
                )
            )
            .withPrimaryButtonTitle(R.string.disconnect_conf)
            .build()
            .apply {
                // Added to the activity's disposables so the subscription is tracked with the
                // others.
                actionSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            when (response) {
                                DefaultBottomSheet.Action.PRIMARY -> {
                                    // The outcome comes back asynchronously through statusEvent in
                                    // observeRestartState, not from this call.
                                    viewModel.execute()
                                }
                                else -> {
                                    // Every other action is passed to the shared default handler.
                                    DefaultBottomSheet.DefaultHandler.handle(response, this@MerciHomeActivity)
                                }
                            }
                        },
                        { error ->
                            MerciLogger.debug(exception = error)
                        }
                    ).apply { addTo(getDisposables()) }
            }
            .show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }
}
