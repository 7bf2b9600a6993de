/*
 * Checks that a push token is stored on the backend only while a customer is signed in. A token
 * given while signed out must leave no device record, and a token given after sign-in must be
 * stored under the seeded customer.
 */
package app.merci

import backend.BackendStandIn
import backend.Seed


import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MerciMessagingServiceTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun stopBackend() {
        closeDown(backend, screens)
    }

    @Test
    fun newTokenReachesTheDeviceRecordOfTheLoggedCustomerOnly() {
        startFresh(backend)
        val home = launcherHome(screens)
        val service = Robolectric.buildService(MerciMessagingService::class.java).create().get()
        service.onNewToken("token-while-logged-out")

        signIn(home, backend, screens)
        service.onNewToken("token-while-logged-in")

        // The check is polled because the backend's answer arrives asynchronously; idleUntil gives
        // up after 20 seconds and returns false.
        assertTrue(idleUntil { backend.devices.any { it.provider == "token-while-logged-in" && it.customerId == Seed.CUSTOMER_ID } })
        assertTrue(backend.devices.none { it.provider == "token-while-logged-out" })
    }
}
