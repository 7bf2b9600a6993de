/*
 * Thin pass-through layer over PaymentApi for the offline payment screens. Each method forwards
 * its arguments unchanged and returns the API's Single, with no caching, retries or threading, so
 * callers choose schedulers and subscribe.
 */
package kit.merci.offline.payment.repository

import com.google.gson.JsonObject
import foundation.merci.external.data.model.MCIEstablishment
import foundation.merci.external.data.model.MCILocation
import kit.merci.offline.payment.api.PaymentApi
import kit.merci.wallet.service.data.network.request.ConfirmPaymentRequest
import kit.merci.wallet.service.data.network.request.CreatePaymentRequest
import kit.merci.wallet.service.data.network.response.MCIPayPurchaseDataResponse
import io.reactivex.Single

class OfflinePaymentRepository(
    private val paymentApi: PaymentApi,
) {
    /**
     * A null location still sends the request, with null latitude and longitude.
     */
    fun loadEstablishments(location: MCILocation?): Single<List<MCIEstablishment>> =
        paymentApi.getEstablishments(location?.latitude, location?.longitude)

    fun createPayment(payment: CreatePaymentRequest): Single<MCIPayPurchaseDataResponse> =
        paymentApi.createPayment(payment = payment)

    fun confirmPayment(transactionId: String, payment: ConfirmPaymentRequest): Single<JsonObject> =
        paymentApi.confirmPayment(transactionId, payment)
}
