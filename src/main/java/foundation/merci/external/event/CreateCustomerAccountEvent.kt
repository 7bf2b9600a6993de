/*
 * Event that EventDispatcher routes to every registered onCreateCustomerAccount handler.
 */
package foundation.merci.external.event

import androidx.fragment.app.FragmentActivity

data class CreateCustomerAccountEvent(val activity: FragmentActivity):Event()
