/*
 * Event that EventDispatcher routes to every registered onForgotPassword handler.
 */
package foundation.merci.external.event

import android.content.Context

data class ForgotPasswordEvent(val context: Context): Event()
