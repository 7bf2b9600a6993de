/*
 * Walks the customer from the home's add-account card through the bank's V2 digital account
 * activation up to its zip code step. It then checks what an unknown zip code does: an error
 * sheet, the same step, and no street or city in the activity's DigitalAccountViewModel. Helpers
 * read the current navigation destination of nav_host_fragment, wait on it, type text and tap
 * views. They idle the main looper after each input, so posted work has run before the next check.
 */
package kit.merci.digital.account.activationV2.ui.data

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView

import app.merci.R
import app.merci.closeDown
import app.merci.agreeToTerms
import app.merci.createAccount
import app.merci.idleUntil
import app.merci.pickProduct
import app.merci.signedInHome
import app.merci.startFresh
import app.merci.startedScreen
import app.merci.ui.home.MerciHomeActivity
import app.ui.mapping.account.DigitalAccountViewModel

import backend.BackendStandIn
import backend.Seed

import foundation.merci.external.ui.DefaultBottomSheet

import kit.merci.digital.account.activationV2.ui.DigitalAccountActivationActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class DigitalAccountActivationZipcodeTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()
    /**
     * Set in signedIn and needed by createAccount, which starts from the home.
     */
    private lateinit var home: MerciHomeActivity

    // The customer signs in from the launcher's home.
    @Before
    fun signedIn() {
        startFresh(backend)
        home = signedInHome(backend, screens)
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
    }

    @After
    fun stopBackend() {
        closeDown(backend, screens)
    }

    private fun DigitalAccountActivationActivity.step() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    private fun DigitalAccountActivationActivity.awaitStep(id: Int) =
        assertTrue(resources.getResourceEntryName(id), idleUntil { step() == id })

    private fun DigitalAccountActivationActivity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        // Text watchers may post work; idling runs it before the next tap reads the field.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun DigitalAccountActivationActivity.tap(id: Int) {
        // The wait's result is not checked here: the click is made once the wait ends, enabled or
        // not.
        idleUntil { findViewById<View>(id)?.isEnabled == true }
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun unknownZipCodeShowsTheLookupsErrorAndLeavesTheAddressEmpty() {
        // from the wallet's add-account card: the bank's digital account, its terms agreed to
        val products = createAccount(home, backend, Seed.DIGITAL_ISSUER_ID, screens)
        pickProduct(products, backend, Seed.DIGITAL_ISSUER_ID, Seed.DIGITAL_V2_PRODUCT_ID)
        agreeToTerms(products, backend, screens)
        // startedScreen looks the screen up by class name among the screens started so far; the
        // cast assumes the match is the activation activity.
        val activity = startedScreen(DigitalAccountActivationActivity::class.java.name, screens) as DigitalAccountActivationActivity

        activity.awaitStep(R.id.onboarding_start_fragment)
        activity.type(R.id.editText, "Ana Maria Lima")
        activity.tap(R.id.button)
        activity.awaitStep(R.id.mother_name_fragment)
        activity.type(R.id.editText, "Maria José Lima")
        activity.tap(R.id.button)
        activity.awaitStep(R.id.father_name_fragment)
        activity.type(R.id.editText, "João Carlos Lima")
        // This step's forward button is proceedButton, not the button id the other steps use.
        activity.tap(R.id.proceedButton)
        activity.awaitStep(R.id.nationality_fragment)
        activity.tap(R.id.button)
        activity.awaitStep(R.id.politically_exposed_fragment)
        activity.tap(R.id.button)

        // the profession is picked from the backend's list
        activity.awaitStep(R.id.profession_fragment)
        activity.tap(R.id.professionHeader)
        activity.awaitStep(R.id.professions_fragment)
        val professions = activity.findViewById<RecyclerView>(R.id.searchList)
        assertTrue(idleUntil { professions.findViewHolderForAdapterPosition(0) != null })
        professions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.awaitStep(R.id.profession_fragment)
        activity.tap(R.id.button)

        activity.awaitStep(R.id.zipcode_fragment)
        activity.type(R.id.editText, "99999999")
        activity.tap(R.id.button)
        var sheet: DefaultBottomSheet? = null
        assertTrue(idleUntil {
            // Only an added sheet counts, so one already removed from the manager is skipped; the
            // match is kept in sheet for the assertions below.
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<DefaultBottomSheet>().firstOrNull { it.isAdded }
            sheet != null
        })
        assertEquals("Não encontramos este CEP.", sheet!!.requireView().findViewById<TextView>(sdk.res.ViewIds.messageTextView).text.toString())
        // The failed lookup leaves the flow on the zip code step.
        assertEquals(R.id.zipcode_fragment, activity.step())
        // Scoped to the activity, so this is the instance the activity's store already holds; null
        // street and city show the failed lookup filled nothing in.
        val data = ViewModelProvider(activity)[DigitalAccountViewModel::class.java]
        assertNull(data.street)
        assertNull(data.city)
    }
}
