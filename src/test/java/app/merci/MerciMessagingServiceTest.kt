package app.merci

import backend.BackendStandIn
import backend.Seed

import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.Session
import foundation.merci.external.session.SessionManager

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MerciMessagingServiceTest {

    private val backend = BackendStandIn().start()
    private val application = RuntimeEnvironment.getApplication()

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun newTokenReachesTheDeviceRecordOfTheLoggedCustomerOnly() {
        SessionManager.clearSession(application)
        val service = Robolectric.buildService(MerciMessagingService::class.java).create().get()
        service.onNewToken("token-while-logged-out")

        SessionManager.registerSession(
            application, Session(backend.openSession(), Customer(id = Seed.CUSTOMER_ID, cpf = Seed.CUSTOMER_CPF, name = Seed.CUSTOMER_NAME)), true
        )
        service.onNewToken("token-while-logged-in")

        assertTrue(idleUntil { backend.devices.any { it.provider == "token-while-logged-in" && it.customerId == Seed.CUSTOMER_ID } })
        assertTrue(backend.devices.none { it.provider == "token-while-logged-out" })
    }
}
