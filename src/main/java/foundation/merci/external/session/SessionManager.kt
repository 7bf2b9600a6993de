package foundation.merci.external.session

import android.content.Context
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.data.local.SessionLocalRepository
import foundation.merci.external.data.model.Session
import foundation.merci.external.data.model.SessionOrigin
import foundation.merci.external.event.AuthenticatedEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.sync.FoundationSyncManager
import io.reactivex.Observable

/**
 * Holds the logged customer's session. Login registers it (and stores it encrypted through
 * SessionLocalRepository), logout clears it; restoreSession reads the stored one back when the app
 * starts again.
 */
object SessionManager {

    var session: Session? = null
        private set

    /**
     * How the current session started (sign-in or sign-up). Set by login before registerSession.
     */
    var sessionOrigin: SessionOrigin? = null

    fun isLoggedCustomer(): Boolean = session?.customer != null

    /**
     * True when a customer is logged and their password is stored on the device, so they can be
     * asked for it (or for biometry) instead of logging in again.
     */
    fun hasCredentials(context: Context): Boolean =
        isLoggedCustomer() && SessionLocalRepository(context).hasCredentials()

    /**
     * With persist the session is also stored, so restoreSession finds it after a restart. The
     * bus gets AUTH_SUCCESS, the registered callbacks get AuthenticatedEvent, and the home is
     * marked for a new sync.
     */
    fun registerSession(context: Context, session: Session, persist: Boolean) {
        this.session = session
        if (persist) {
            SessionLocalRepository(context).storeEncryptedSession(session)
        }
        FoundationSyncManager.reset()
        MerciRxBus.publish(AuthEventBus.AUTH_SUCCESS)
        EventDispatcher.dispatchEvent(AuthenticatedEvent(context))
    }

    /**
     * Reads the stored session, if any, without announcing it. Meant for the app's start.
     */
    fun restoreSession(context: Context) {
        if (session == null) {
            session = SessionLocalRepository(context).loadEncryptedSession()
        }
    }

    /**
     * Forgets the session and removes the stored session and credentials. The bus gets
     * AUTH_LOGOUT and the home is marked for a new sync.
     */
    fun clearSession(context: Context) {
        session = null
        sessionOrigin = null
        SessionLocalRepository(context).removeEncryptedSession()
        FoundationSyncManager.reset()
        MerciRxBus.publish(AuthEventBus.AUTH_LOGOUT)
    }

    /**
     * Emits AUTH_SUCCESS once, at the next login, then completes.
     */
    fun observeAuthentication(): Observable<AuthEventBus> =
        MerciRxBus.listen(AuthEventBus::class.java)
            .filter { it == AuthEventBus.AUTH_SUCCESS }
            .take(1)
}
