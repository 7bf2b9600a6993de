/*
 * Event that EventDispatcher routes to every registered onAuthenticated handler.
 */
package foundation.merci.external.event

import android.content.Context

data class AuthenticatedEvent(val context: Context): Event()
