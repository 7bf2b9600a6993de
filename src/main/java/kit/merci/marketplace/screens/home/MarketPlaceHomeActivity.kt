/*
 * Hosts the marketplace home: a navigation host, an optional bottom navigation bar and a
 * start-side drawer. onCreate announces the module as presented, inflates the layout, sets up the
 * UI, subscribes to offline-server events and creates the location helper. onDestroy clears the
 * subscriptions and announces the module as dismissed. Tab changes go through selectTab, which
 * asks for authentication, navigates, or parks the tab id in pendingTabId until onResume replays
 * it. Subclasses turn on the bottom bar by overriding hasBottomNavigation and can extend configUI.
 */
package kit.merci.marketplace.screens.home

import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.Bundle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import foundation.merci.external.arch.base.HomeActivity
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.data.FoundationPreferences
import foundation.merci.external.event.AuthenticateEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.SupportRequestEvent
import foundation.merci.external.helper.LocationHelper
import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.offline.OfflineServerActivity
import foundation.merci.external.ui.offline.ShowOfflineServer
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.mainThread
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.transition.TransitionActivity
import kit.merci.marketplace.viewmodels.ViewModelFactory
import app.di.NotificationDispatcher
import merci.notifications.model.ModuleNotification
import merci.notifications.model.ModuleType
import merci.notifications.model.NotificationStatus

open class MarketPlaceHomeActivity : TransitionActivity<ViewModelFactory>(), HomeActivity, ComponentCallbacks2 {

    /**
     * Tab requested while the activity was below STARTED; onResume navigates to it and
     * navigateToTab resets it to null.
     */
    private var pendingTabId: Int? = null

    /**
     * The getter builds a new ViewModelFactory on every read rather than caching one.
     */
    override val viewModelFactory: ViewModelFactory
        get() = ViewModelFactory(application)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotificationDispatcher.onModuleNotification(ModuleNotification(status = NotificationStatus.PRESENTED, module = ModuleType.MARKETPLACE))
        // The layout must be set before configUI, whose bottom navigation setup looks up views by
        // id in it.
        setContentView(LayoutIds.homeActivity)
        configUI()
        darkBlueStatusBar()
        subscribeOfflineServer()
        locationHelper = LocationHelper(this, locationHelperCallback, LocationHelper.Mode.MEDIUM_PRIORITY)
        // When this preference call returns true, a support request is dispatched as soon as the
        // home screen is created.
        if (FoundationPreferences(this).consumeShowSupportOnInitialized()) {
            EventDispatcher.dispatchEvent(SupportRequestEvent(this))
        }
    }

    override fun onDestroy() {
        // Subscriptions are cleared before super.onDestroy, so the offline-server listener stops
        // before the activity is torn down.
        getDisposables().clear()
        super.onDestroy()
        NotificationDispatcher.onModuleNotification(ModuleNotification(status = NotificationStatus.DISMISSED, module = ModuleType.MARKETPLACE))
    }

    override fun onStart() {
        super.onStart()
        // Location updates begin each time the activity becomes visible.
        locationHelper?.startLocationUpdates()
    }

    override fun onResume() {
        super.onResume()
        pendingTabId?.let { pendingTabId ->
            selectTab(pendingTabId)
        }
        // A sync left in the REFRESH state is started again whenever the activity resumes.
        if (FoundationSyncManager.syncState.value?.status == ViewState.Status.REFRESH) {
            FoundationSyncManager.sync(this)
        }
    }

    /**
     * Defaults to false, so the base activity hides the bottom bar; subclasses return true to link
     * it to the nav controller.
     */
    open protected fun hasBottomNavigation(): Boolean = false

    private fun setupBottomNavigation() {
        if (hasBottomNavigation()) {
            val navController = Navigation.findNavController(this, MarketplaceViewIds.navHostFragment)
            // setupWithNavController keeps the selected bottom item and the navigation destination
            // in step.
            NavigationUI.setupWithNavController(findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView), navController)
        }else{
            findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView).makeGone()
        }
    }

    private fun navigateToTab(tabId: Int) {
        findNavController(MarketplaceViewIds.navHostFragment).navigate(tabId)
        // Reset after navigating so onResume does not replay a tab already shown.
        pendingTabId = null
    }

    open fun configUI() {
        setupBottomNavigation()
    }

    override fun walletIsSelected(): Boolean {
        // Each of these checks compares the bottom bar's selected item id; withdraw is never
        // reported as selected.
        return findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView).selectedItemId == MarketplaceViewIds.walletItem
    }

    override fun marketPlaceIsSelected(): Boolean {
        return findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView).selectedItemId == MarketplaceViewIds.marketplaceItem
    }

    override fun payIsSelected(): Boolean {
        return findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView).selectedItemId == MarketplaceViewIds.payItem
    }

    override fun withdrawIsSelected(): Boolean {
        return false
    }

    /**
     * The marketplace, not the wallet, is reported as the home screen.
     */
    override fun marketPlaceIsHome(): Boolean {
        return true
    }

    override fun walletIsHome(): Boolean {
        return false
    }

    override fun openDrawerMenu() {
        findViewById<DrawerLayout>(MarketplaceViewIds.drawerLayout).openDrawer(GravityCompat.START)
    }

    override fun onBackPressed() {
        // An open drawer absorbs the first back press; only a second one reaches the default back
        // handling.
        if (findViewById<DrawerLayout>(MarketplaceViewIds.drawerLayout).isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
        } else {
            super.onBackPressed()
        }
    }

    protected fun closeDrawer() {
        findViewById<DrawerLayout>(MarketplaceViewIds.drawerLayout).closeDrawer(GravityCompat.START, true)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Both groups of levels clear Glide's in-memory image cache; any other level leaves it
        // alone.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                -> Glide.get(this).clearMemory()
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE
                ->  Glide.get(this).clearMemory()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The offline screen's request code finishes this activity whatever the result code.
            OfflineServerActivity.REQUEST_CODE -> finish()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    protected open fun subscribeOfflineServer() {
        // Every ShowOfflineServer event opens OfflineServerActivity on the main thread. An error
        // is only logged and ends the subscription. It subscribes at once, not from a posted task,
        // so a sync that fails before the main thread runs again is not missed.
        val disposable = MerciRxBus.listen(ShowOfflineServer::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    OfflineServerActivity.start(this)
                }, {
                    MerciLogger.debug(exception = it)
                }
            )
        disposable.addTo(getDisposables())
    }

    protected fun selectTab(tabId: Int) {
        // An unauthenticated customer asking for the login-required tab gets an authentication
        // event instead, and nothing is stored for later.
        if(tabId == MarketplaceViewIds.loginRequiredTab && !SessionManager.isLoggedCustomer()) {
            EventDispatcher.dispatchEvent(AuthenticateEvent(this))
        }else {
            // Navigation waits for STARTED. For example, a call made while the activity is only
            // CREATED stores the id, and onResume later navigates to it.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                navigateToTab(tabId)
            } else {
                pendingTabId = tabId
            }
        }
    }
}
