package app.auth.support

import androidx.fragment.app.FragmentActivity
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.SupportRequestEvent

/**
 * Opens the app's support ("talk to us"). The screen is chosen by the app's event callback, which
 * gets the request as a SupportRequestEvent.
 */
object SupportNavigator {

    fun openTalkToUs(activity: FragmentActivity) {
        EventDispatcher.dispatchEvent(SupportRequestEvent(activity))
    }
}
