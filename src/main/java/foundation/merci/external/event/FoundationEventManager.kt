/*
 * Holds a single shared, mutable list of event callbacks.
 */
package foundation.merci.external.event

import androidx.lifecycle.LifecycleObserver
import java.util.ArrayList

object FoundationEventManager : LifecycleObserver {

    val eventsCallback: MutableList<FoundationEventCallback> = ArrayList()

    fun FoundationEventCallback.registerEventCallback() {
        // The check uses equals, so an equal callback is never added twice.
        if (!eventsCallback.contains(this)) {
            eventsCallback.add(this)
        }
    }
}
