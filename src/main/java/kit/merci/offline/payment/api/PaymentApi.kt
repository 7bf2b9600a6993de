package kit.merci.offline.payment.api

import com.google.gson.JsonObject
import foundation.merci.external.data.model.MCIEstablishment
import io.reactivex.Single
import kit.merci.wallet.service.data.network.request.ConfirmPaymentRequest
import kit.merci.wallet.service.data.network.request.CreatePaymentRequest
import kit.merci.wallet.service.data.network.response.MCIPayPurchaseDataResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Offline payment: establishments near a location, a payment from a merchant's QR code and its
 * confirmation with the account's token password. Paths start with a slash, so they resolve from
 * the host root.
 */
interface PaymentApi {

    /**
     * Without a location both coordinates are left out of the query.
     */
    @GET("/api/v1/payments/establishments")
    fun getEstablishments(
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?
    ): Single<List<MCIEstablishment>>

    @POST("/api/v1/payments")
    fun createPayment(@Body payment: CreatePaymentRequest): Single<MCIPayPurchaseDataResponse>

    @POST("/api/v1/payments/{transaction-id}/confirm")
    fun confirmPayment(
        @Path("transaction-id") transactionId: String,
        @Body payment: ConfirmPaymentRequest
    ): Single<JsonObject>
}
