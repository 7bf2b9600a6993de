/*
 * Event that EventDispatcher routes to every registered onAuthenticate handler.
 */
package foundation.merci.external.event

import android.content.Context

data class AuthenticateEvent(val context: Context): Event()
