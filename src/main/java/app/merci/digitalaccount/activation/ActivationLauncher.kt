/*
 * Opens the digital account activation screen for one issuer product by passing both arguments to
 * DigitalAccountActivationActivity.start.
 */
package app.merci.digitalaccount.activation

import androidx.fragment.app.FragmentActivity
import foundation.merci.external.data.model.MCIIssuerProduct
import kit.merci.digital.account.activation.ui.DigitalAccountActivationActivity

object ActivationLauncher {

    fun launch(activity: FragmentActivity, product: MCIIssuerProduct) {
        DigitalAccountActivationActivity.start(activity, product)
    }
}
