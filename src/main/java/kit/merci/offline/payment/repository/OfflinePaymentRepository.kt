package kit.merci.offline.payment.repository

import com.google.gson.n_2
import foundation.merci.external.data.model.MCIEstablishment
import foundation.merci.external.data.model.MCILocation
import kit.merci.offline.payment.api.PaymentApi
import kit.merci.wallet.service.data.network.request.ConfirmPaymentRequest
import kit.merci.wallet.service.data.network.request.CreatePaymentRequest
import kit.merci.wallet.service.data.network.response.MCIPayPurchaseDataResponse
import m.c.o_2

/**
 * Thin pass-through to PaymentApi with no caching, retry or error mapping.
 */
class OfflinePaymentRepository(
    private val paymentApi: PaymentApi,
) {
    /**
     * A null location sends null latitude and longitude to the API.
     */
    fun loadEstablishments(location: MCILocation?): o_2<List<MCIEstablishment>> =
        paymentApi.getEstablishments(location?.latitude, location?.longitude)

    fun createPayment(payment: CreatePaymentRequest): o_2<MCIPayPurchaseDataResponse> =
        paymentApi.createPayment(payment = payment)

    fun confirmPayment(transactionId: String, payment: ConfirmPaymentRequest): o_2<n_2> =
        paymentApi.confirmPayment(transactionId, payment)
}
