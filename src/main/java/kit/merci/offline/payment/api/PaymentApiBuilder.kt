/*
 * Creates the PaymentApi service for a context through the inherited buildMobileServices helper.
 */
package kit.merci.offline.payment.api

import android.content.Context
import foundation.merci.external.data.network.BaseRepositoryBuilder

object PaymentApiBuilder : BaseRepositoryBuilder {
    fun buildPaymentApi(
        context: Context
    ): PaymentApi = buildMobileServices(context, PaymentApi::class.java)
}
