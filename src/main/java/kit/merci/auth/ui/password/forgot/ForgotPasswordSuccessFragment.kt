/*
 * When the success screen's button is clicked, this publishes NEW_PASSWORD_REQUESTED on MerciRxBus
 * for any subscriber to handle.
 */
package kit.merci.auth.ui.password.forgot

import foundation.merci.external.bus.BusMessageType
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.ui.success.DefaultSuccessFragment

class ForgotPasswordSuccessFragment : DefaultSuccessFragment() {
    override fun buttonClick() {
        MerciRxBus.publish(BusMessageType.NEW_PASSWORD_REQUESTED)
    }
}
