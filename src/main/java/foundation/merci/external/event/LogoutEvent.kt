/*
 * Data-class Event holding one Context; equality compares that Context.
 */
package foundation.merci.external.event

import android.content.Context

data class LogoutEvent(val context: Context) : Event()
