/*
 * Event holding a Context and an optional customerAccountId, null when omitted.
 */
package foundation.merci.external.event

import android.content.Context

data class ReloadWalletEvent(val context: Context, val customerAccountId: String? = null) : Event()
