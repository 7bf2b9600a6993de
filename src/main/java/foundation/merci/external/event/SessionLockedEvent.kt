/*
 * Event carrying only a Context; as a data class it compares by it.
 */
package foundation.merci.external.event

import android.content.Context

data class SessionLockedEvent(val context: Context) : Event()
