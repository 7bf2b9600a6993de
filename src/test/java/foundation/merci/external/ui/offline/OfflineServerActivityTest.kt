/*
 * Drives OfflineServerActivity under Robolectric, checking its texts, that it stays open when
 * shown, and what back does, which depends on Foundation.params.type. With ClientType.APP, back
 * starts CloseAppActivity as a new task that clears the old one. With ClientType.SDK, back only
 * finishes this screen and starts nothing. Foundation.params is shared across tests, so each back
 * test sets it before building the activity.
 */
package foundation.merci.external.ui.offline

import android.content.Intent
import android.widget.TextView
import foundation.merci.external.ClientType
import foundation.merci.external.Environment
import foundation.merci.external.Foundation
import foundation.merci.external.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfflineServerActivityTest {

    @Test
    fun showsTheOfflineNoticeAndStaysOpen() {
        // setup takes the activity through create, start and resume, so its views are laid out
        // before they are read.
        val activity = Robolectric.buildActivity(OfflineServerActivity::class.java).setup().get()

        assertEquals("Estamos em manutenção", activity.requireViewById<TextView>(R.id.offlineTitleTextView).text.toString())
        assertEquals(
            "Nossos serviços estão fora do ar no momento. Volte a esta tela mais tarde: ela verifica de novo e se fecha se eles já tiverem voltado.",
            activity.requireViewById<TextView>(R.id.offlineMessageTextView).text.toString()
        )
        // Opening the screen does not start a sync, so nothing closes it.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backInTheAppEmptiesTheTask() {
        // Set before the activity is built, since the back behaviour below follows the client type
        // in these params.
        Foundation.params = Foundation.Params(Environment.SANDBOX, ClientType.APP, "client-id", "client-secret")
        val activity = Robolectric.buildActivity(OfflineServerActivity::class.java).setup().get()

        activity.onBackPressed()

        // nextStartedActivity hands over the next intent the activity started, or null when none
        // was started.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CloseAppActivity::class.java.name, next.component?.className)
        // CLEAR_TASK only has effect together with NEW_TASK: CloseAppActivity starts on an emptied
        // task, so no earlier screen remains beneath it.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun backInAnSdkHostClosesOnlyThisScreen() {
        Foundation.params = Foundation.Params(Environment.SANDBOX, ClientType.SDK, "client-id", "client-secret")
        val activity = Robolectric.buildActivity(OfflineServerActivity::class.java).setup().get()

        activity.onBackPressed()

        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
