/*
 * Walks one session through SessionManager. registerSession keeps the session in memory and in
 * encrypted storage, clearSession wipes both along with the credentials, and restoreSession
 * afterwards finds nothing. A test subscriber on MerciRxBus, attached before anything happens,
 * records the auth messages. This lets the test require exactly AUTH_SUCCESS and then AUTH_LOGOUT.
 */
package foundation.merci.external.session

import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.data.local.SessionLocalRepository
import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.CustomerCredentials
import foundation.merci.external.data.model.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    @Test
    fun loginKeepsTheSessionAndLogoutClearsIt() {
        val context = RuntimeEnvironment.getApplication()
        // Subscribed before the session is registered, so no auth message sent during the test is
        // missed.
        val messages = MerciRxBus.listen(AuthEventBus::class.java).test()
        val customer = Customer("customer-1", "12345678909", "Ana", "ana@merci.app", "11987654321", "token-1")

        SessionManager.registerSession(context, Session(token = "token-1", customer = customer), true)
        // hasCredentials answers from these stored credentials, which are kept apart from the
        // session itself.
        SessionLocalRepository(context).storeCredentials(CustomerCredentials("secret-1"))

        assertTrue(SessionManager.isLoggedCustomer())
        assertTrue(SessionManager.hasCredentials(context))
        assertEquals("12345678909", SessionManager.session?.userVatNumber)
        // What is stored decrypts back to the same session.
        assertEquals(SessionManager.session, SessionLocalRepository(context).loadEncryptedSession())

        SessionManager.clearSession(context)

        assertFalse(SessionManager.isLoggedCustomer())
        // clearSession removes the stored credentials as well, not only the session.
        assertFalse(SessionManager.hasCredentials(context))
        assertNull(SessionManager.session)
        assertNull(SessionLocalRepository(context).loadEncryptedSession())
        // Restoring finds nothing once the session is cleared.
        SessionManager.restoreSession(context)
        assertFalse(SessionManager.isLoggedCustomer())
        // assertValues requires exactly these two messages in this order, so restoreSession on an
        // empty store must send nothing more.
        messages.assertValues(AuthEventBus.AUTH_SUCCESS, AuthEventBus.AUTH_LOGOUT)
    }
}
