package app.lookup.network.builder

import io.reactivex.Single
import kit.merci.common.services.data.model.MCIZipCodeAddress
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Address lookup by ZIP code on the backend.
 */
interface LocationApi {

    @GET("/api/v1/addresses/zipcodes/{zipcode}")
    fun lookupAddress(@Path("zipcode") zipcode: String): Single<MCIZipCodeAddress>
}
