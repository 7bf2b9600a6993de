/*
 * Data-class Event whose only field is a FragmentActivity.
 */
package foundation.merci.external.event

import androidx.fragment.app.FragmentActivity

data class WithdrawSupportRequestEvent(val activity: FragmentActivity) : Event()
