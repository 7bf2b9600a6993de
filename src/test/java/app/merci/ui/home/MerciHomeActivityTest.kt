/*
 * Launches the home screen against the local backend and checks three paths. From the launcher,
 * the home shows the backend's categories and popular merchants. Logging out from the drawer ends
 * the session and restarts the home on a cleared task. A port with no server behind it leads to
 * the offline screen. After each test, the screens it opened are destroyed and the backend is
 * stopped.
 */
package app.merci.ui.home

import android.content.Intent

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import app.merci.R
import app.merci.idleUntil
import app.merci.launcherHome
import app.merci.signedInHome
import app.merci.startFresh
import app.merci.visibleTexts

import backend.BackendStandIn

import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.offline.OfflineServerActivity

import kit.merci.marketplace.MarketplaceViewIds

import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MerciHomeActivityTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()

    // Each test is a fresh start of the app: nothing synced yet.
    @Before
    fun freshStart() {
        // Only the sync state is reset here; the logout test also calls startFresh, which clears
        // the session and the wallet cache as well.
        FoundationSyncManager.reset()
    }

    @After
    fun stopBackend() {
        screens.forEach { it.pause().stop().destroy() }
        backend.stop()
    }

    private fun launchHome(): MerciHomeActivity {
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        // The launcher activity is checked first because launcherHome builds MerciHomeActivity
        // whatever class the intent names.
        assertEquals(MerciHomeActivity::class.java.name, intent.component!!.className)
        return launcherHome(screens)
    }

    @Test
    fun launcherShowsTheHomeTheBackendHolds() {
        backend.start()
        val home = launchHome()

        // as many categories as the home's settings say
        val categories = backend.state.categories.take(backend.state.homeSettings.categories).map { it.name }
        // The check is retried because names appear only after the sync delivers them, and
        // containsAll ignores order and extra texts. For example, with a setting of 4 and 10
        // categories, only the first 4 names must show.
        assertTrue(idleUntil { home.visibleTexts().containsAll(categories) })
        // the popular merchants the stand-in holds, one cell each
        val popular = home.findViewById<RecyclerView>(MarketplaceViewIds.popularRecyclerView)
        // No wait is needed here, since launcherHome already waited for the sync to end.
        assertEquals(backend.state.popular.size, popular.adapter!!.itemCount)

        // "Ver mais" opens the list of all the categories
        home.findViewById<android.view.View>(MarketplaceViewIds.categoriesSeeMoreButton).performClick()
        var list: Intent? = null
        assertTrue(idleUntil {
            // This drains started intents until a class name ends in .CategoriesListActivity,
            // which is then loaded by name. Intents after the match stay queued.
            list = generateSequence { shadowOf(application).nextStartedActivity }.firstOrNull { it.component!!.className.endsWith(".CategoriesListActivity") }
            list != null
        })
        @Suppress("UNCHECKED_CAST")
        val all = Robolectric.buildActivity(Class.forName(list!!.component!!.className) as Class<android.app.Activity>, list).setup().get()
        assertEquals(backend.state.categories.size, all.findViewById<RecyclerView>(MarketplaceViewIds.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun logoutFromTheDrawerRevokesClearsAndRestartsHome() {
        // the seeded customer signs in from the launcher's home
        startFresh(backend)
        val home = signedInHome(backend, screens)

        // Logout first asks for confirmation in the sheet tagged DEFAULT_BOTTOM_SHEET, and its
        // primary button confirms.
        home.findViewById<android.view.View>(R.id.logoutContainer).performClick()
        idleUntil { home.supportFragmentManager.findFragmentByTag("DEFAULT_BOTTOM_SHEET") != null }
        val sheet = home.supportFragmentManager.findFragmentByTag("DEFAULT_BOTTOM_SHEET") as DialogFragment
        sheet.requireView().findViewById<android.view.View>(sdk.res.ViewIds.button).performClick()

        // the home also asks for the location permission: look through every screen it starts
        var restarted: Intent? = null
        assertTrue(idleUntil {
            // The elvis operator keeps the first home intent found, because each later poll drains
            // the queue and would lose it.
            restarted = restarted ?: generateSequence { shadowOf(application).nextStartedActivity }
                .firstOrNull { it.component?.className == MerciHomeActivity::class.java.name }
            // All three conditions must hold in the same poll: the backend has no sessions left,
            // the app counts nobody as logged in, and a new home was started.
            backend.sessions.isEmpty() && !SessionManager.isLoggedCustomer() && restarted != null
        })
        assertTrue(restarted!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun unreachableBackendShowsTheOfflineNotice() {
        // a port where nothing listens any more
        backend.start()
        val port = backend.port
        backend.stop()
        // The port comes from a backend that is started and then stopped, so no server is expected
        // to listen there. The property is set before launchHome builds the home.
        System.setProperty(config.contract.loader.ContractLoader.PORT_PROPERTY, port.toString())
        // This still returns, because launcherHome accepts a sync that ends in ERROR as well as
        // SUCCESS.
        launchHome()

        // the home also asks for the location permission: look through every screen it starts
        val started = ArrayList<String?>()
        assertTrue(idleUntil {
            // Every started class is recorded, since each poll drains the queue and the offline
            // screen may come after other screens.
            generateSequence { shadowOf(application).nextStartedActivity }.forEach { started.add(it.component?.className) }
            OfflineServerActivity::class.java.name in started
        })
    }
}
