package app.lookup.network.remote

import app.lookup.network.builder.LocationApi

import kit.merci.common.services.data.model.MCIZipCodeAddress

import m.c.o_2

/**
 * Remote repository that looks up addresses on the back-end.
 */
class LocationRemoteRepository(private val api: LocationApi) {

    /**
     * The ZIP code goes to the API unchanged; nothing is validated here.
     */
    fun lookupAddress(zipcode: String): o_2<MCIZipCodeAddress> = api.lookupAddress(zipcode)
}
