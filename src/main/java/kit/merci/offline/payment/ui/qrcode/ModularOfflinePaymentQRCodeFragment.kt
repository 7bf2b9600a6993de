/*
 * Internal screen variant whose card change opens the checkout flow with a TAP_ONE_STEP
 * transaction, and which clears checkout subscriptions before its view is destroyed.
 */
package kit.merci.offline.payment.ui.qrcode

import checkout.flow.CheckoutManager
import kit.merci.offline.payment.viewmodel.OfflineWriterMode

internal class ModularOfflinePaymentQRCodeFragment : BaseOfflinePaymentQRCodeFragment() {

    override fun openCardSelection() {
        CheckoutManager.initialize(
            requireActivity(),
            viewModel.createTransaction(OfflineWriterMode.TAP_ONE_STEP)
        )
    }

    override fun onDestroyView() {
        CheckoutManager.clearSubscriptions()
        super.onDestroyView()
    }
}
