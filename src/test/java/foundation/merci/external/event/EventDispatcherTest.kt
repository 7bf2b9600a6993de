/*
 * Registers a RecordingCallback with FoundationEventManager, then sends one event of each kind
 * through EventDispatcher. It checks that each event reached its matching callback method, in
 * dispatch order and only once. The manager's callback collection outlives the test, so tearDown
 * removes the callback to keep it from hearing events sent by later tests.
 */
package foundation.merci.external.event

import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventDispatcherTest {

    /**
     * The test's own subclass of Event, expected to reach onCustomEvent.
     */
    private class CustomEvent(val name: String) : Event()

    // Writes down which callback method each event reached.
    private class RecordingCallback : ClientEventCallback {
        val calls = mutableListOf<String>()

        override fun onLogout(context: Context) {
            calls.add("logout")
        }

        override fun onReloadWalletRequested(context: Context, customerAccountId: String?) {
            calls.add("reload $customerAccountId")
        }

        override fun onRestart() {
            calls.add("restart")
        }

        override fun onCustomEvent(event: Event) {
            // The cast holds because CustomEvent is the only kind sent to this method here;
            // another Event subclass would throw ClassCastException.
            calls.add("custom ${(event as CustomEvent).name}")
        }
    }

    private val callback = RecordingCallback()

    @Before
    fun setUp() {
        // registerEventCallback is an extension declared inside FoundationEventManager, so it can
        // only be called within this with block.
        with(FoundationEventManager) {
            callback.registerEventCallback()
            // Registering again keeps one entry, so each event arrives once.
            callback.registerEventCallback()
        }
    }

    @After
    fun tearDown() {
        FoundationEventManager.eventsCallback.remove(callback)
    }

    @Test
    fun eachEventReachesItsCallbackMethod() {
        val context = RuntimeEnvironment.getApplication()

        EventDispatcher.dispatchEvent(LogoutEvent(context))
        EventDispatcher.dispatchEvent(ReloadWalletEvent(context, "account-7"))
        EventDispatcher.dispatchEvent(RestartEvent)
        EventDispatcher.dispatchEvent(CustomEvent("pix"))

        // The list is complete when the four dispatch calls return, so each event was delivered
        // before dispatchEvent returned, in the order sent.
        assertEquals(listOf("logout", "reload account-7", "restart", "custom pix"), callback.calls)
    }
}
