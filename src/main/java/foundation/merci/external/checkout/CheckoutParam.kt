package foundation.merci.external.checkout

import foundation.merci.external.data.model.MCIAccountType
import java.io.Serializable

/**
 * What a checkout pays: the module, the transaction id and the amount, and the account types that
 * may pay it (every type when none is given).
 */
class CheckoutParam(
    val module: CheckoutModule,
    val transactionId: String,
    val amount: Double,
    vararg accountTypes: MCIAccountType
) : Serializable {

    val accountTypes: Array<out MCIAccountType> =
        if (accountTypes.isEmpty()) MCIAccountType.values() else accountTypes

    /**
     * Web checkout and offline payment only choose the account and show what to pay with (the web
     * page or the QR code carries the payment); the checkout does not send the transaction itself.
     */
    fun isCheckoutPresentationOnly(): Boolean = when (module) {
        CheckoutModule.WEB_CHECKOUT,
        CheckoutModule.OFFLINE_PAYMENT_WRITER,
        CheckoutModule.OFFLINE_PAYMENT_READER -> true
        else -> false
    }

    /**
     * Transaction notifications go out only for the transactions the checkout itself sends.
     */
    fun trackAnalytics(): Boolean = !isCheckoutPresentationOnly()
}
