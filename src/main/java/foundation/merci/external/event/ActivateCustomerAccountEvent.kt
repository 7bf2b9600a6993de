/*
 * Event that EventDispatcher routes to every registered onActivateCustomerAccount handler.
 */
package foundation.merci.external.event

import androidx.fragment.app.FragmentActivity

data class ActivateCustomerAccountEvent(val activity: FragmentActivity): Event()
