package app.lookup.network.builder

import io.reactivex.Single
import kit.merci.common.services.data.model.MCIProfession
import retrofit2.http.GET

/**
 * The professions a customer can pick from, on the backend.
 */
interface ProfessionApi {

    @GET("/api/v1/professions")
    fun loadProfessions(): Single<List<MCIProfession>>
}
