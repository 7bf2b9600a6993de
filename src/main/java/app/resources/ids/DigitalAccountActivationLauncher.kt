/*
 * Passes the activity, issuer product and optional document tokens straight to
 * DigitalAccountActivationActivity.start, giving callers one object to launch activation through.
 */
package app.resources.ids

import androidx.fragment.app.FragmentActivity
import foundation.merci.external.data.model.MCIIssuerProduct
import kit.merci.digital.account.activationV2.ui.DigitalAccountActivationActivity

object DigitalAccountActivationLauncher {

    fun launch(
        activity: FragmentActivity,
        product: MCIIssuerProduct,
        docsTokens: List<String>?
    ) = DigitalAccountActivationActivity.start(activity, product, docsTokens)
}
