/*
 * Opens HelpActivity the way the drawer of the launcher's home starts it and checks how the
 * backend's support contacts are offered. A sole e-mail contact goes straight to a chooser
 * wrapping an ACTION_SENDTO intent. Several contacts are listed, and a phone number leads to a
 * confirmed ACTION_DIAL. Started intents are pulled from the shadow application's queue, and
 * HelpActivity is built from the intent found, so its extras are the app's own.
 */
package kit.merci.help.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import app.merci.R
import app.merci.closeDown
import app.merci.idleUntil
import app.merci.launcherHome
import app.merci.startFresh
import app.merci.visibleTexts

import backend.BackendStandIn

import com.google.android.material.navigation.NavigationView

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun stopBackend() {
        closeDown(backend, screens)
    }

    // From the launcher's home, once synced, the drawer's "Talk to us" starts Help.
    private fun openHelpFromHome(): HelpActivity {
        startFresh(backend)
        val home = launcherHome(screens)
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.optionTalkToUs, 0)
        // Help is only recorded as an intent; Robolectric does not create the activity, so it is
        // built from that intent below and added to screens for closeDown.
        val help = started { it.component?.className == HelpActivity::class.java.name }
        return Robolectric.buildActivity(HelpActivity::class.java, help).setup().also { screens.add(it) }.get()
    }

    // the home also asks for the location permission: look through every screen started
    private fun started(which: (Intent) -> Boolean) =
        generateSequence { shadowOf(application).nextStartedActivity }.first(which)

    private fun Activity.tapText(text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            // Depth-first search of the view tree for a TextView whose text equals text exactly;
            // the first match in child order wins.
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // the row of a list takes the tap
        var view = find(window.decorView)!!
        // Climbs to the view whose parent is the RecyclerView, which is the row; the cast throws
        // if the climb reaches the window's root first.
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
        idleUntil { true }
    }

    @Test
    fun oneEmailContactOpensTheEmailScreenWithItsAddress() {
        // the backend offers only the e-mail contact
        backend.state.support = backend.state.support.copy(phones = emptyList(), callCenterPath = null)
        val help = openHelpFromHome()
        val address = backend.state.support.email

        assertTrue(idleUntil { address in help.visibleTexts() })
        help.findViewById<View>(R.id.contentWrapper).performClick()
        val chooser = started { it.action == Intent.ACTION_CHOOSER }
        // The chooser wraps the e-mail intent in EXTRA_INTENT; single() also fails if more than
        // one address was put in.
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals(address, email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun severalContactsAreListedAndAPhoneNumberStartsADial() {
        val number = backend.state.support.phones.first().number
        // the phone's dialer
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
        // Registering an activity for this exact intent makes the package manager resolve the dial
        // to it.
        shadowOf(application.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" }
        })
        val help = openHelpFromHome()

        assertTrue(idleUntil { help.visibleTexts().containsAll(listOf("E-mail", "Telefone", "Central de atendimento")) })
        help.tapText("Telefone")
        assertTrue(idleUntil { number in help.visibleTexts() })
        help.tapText(number)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { true }
        assertEquals("tel:$number", started { it.action == Intent.ACTION_DIAL }.dataString)

        // back from the phone numbers shows the contacts again
        help.onBackPressed()
        assertTrue(idleUntil { "Central de atendimento" in help.visibleTexts() })
        // Back from the numbers steps inside Help rather than finishing it.
        assertFalse(help.isFinishing)
    }
}
