/*
 * Sends the user to account creation when stored credentials exist and returns true; otherwise it
 * dispatches an authentication event and returns false.
 */
package auth

import android.app.Activity
import foundation.merci.external.event.AuthenticateEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.session.SessionManager
import kit.merci.account.ui.CreateAccountActivity

object AuthGate {
    enum class Branding { WHITE_LABEL, MERCI }

    /**
     * Only this object can assign the setter, so callers can only read it; QuizViewModel reads it
     * to decide whether a single product triggers dispatchStatus.
     */
    var flavor: Branding = Branding.MERCI
        private set

    fun launchOrAuthenticate(activity: Activity): Boolean {
        return if (SessionManager.hasCredentials(activity)) {
            CreateAccountActivity.start(activity)
            true
        } else {
            EventDispatcher.dispatchEvent(AuthenticateEvent(activity))
            false
        }
    }
}
