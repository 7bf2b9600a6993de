package app.lookup.network.remote

import app.lookup.network.builder.LocationApi

import kit.merci.common.services.data.model.MCIZipCodeAddress

import io.reactivex.Single

/**
 * Remote repository that looks up addresses on the back-end.
 */
class LocationRemoteRepository(private val api: LocationApi) {

    /**
     * The ZIP code goes to the API unchanged; nothing is validated here.
     */
    fun lookupAddress(zipcode: String): Single<MCIZipCodeAddress> = api.lookupAddress(zipcode)
}
