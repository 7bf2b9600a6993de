/*
 * Data-class Event pairing a Context with a token that may be null.
 */
package foundation.merci.external.event

import android.content.Context

data class NewPushTokenEvent(val context: Context, val token: String?) : Event()
