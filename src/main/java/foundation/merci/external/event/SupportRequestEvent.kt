/*
 * Event carrying a FragmentActivity rather than a plain Context.
 */
package foundation.merci.external.event

import androidx.fragment.app.FragmentActivity

data class SupportRequestEvent(val activity: FragmentActivity) : Event()
