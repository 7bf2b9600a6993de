/*
 * Retrofit endpoint fetching the customer home data as a single-emission RxJava result.
 */
package foundation.merci.external.data.network

import foundation.merci.external.data.model.MCICustomerHome

import io.reactivex.Single

import retrofit2.http.GET

interface FoundationApi {
    @GET("/api/v1/customers/home")
    fun requestCustomerHome(): Single<MCICustomerHome>
}
