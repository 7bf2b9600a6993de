package app.lookup.network.remote

import app.lookup.network.builder.ProfessionApi

import kit.merci.common.services.data.model.MCIProfession

import io.reactivex.Single

/**
 * Remote repository that loads professions from the back-end.
 */
class ProfessionRemoteRepository(private val api: ProfessionApi) {

    /**
     * Returns the API result directly, with no caching or mapping.
     */
    fun loadProfessions(): Single<List<MCIProfession>> = api.loadProfessions()
}
