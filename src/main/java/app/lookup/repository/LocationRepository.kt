/*
 * Passes address lookups straight through to the remote repository with no caching or mapping, so
 * the Single and its errors reach callers unchanged.
 */
package app.lookup.repository

import app.lookup.network.remote.LocationRemoteRepository

import kit.merci.common.services.data.model.MCIZipCodeAddress

import io.reactivex.Single

/**
 * Provides address lookups backed by a [LocationRemoteRepository].
 */
class LocationRepository(private val remoteRepository: LocationRemoteRepository) {

    fun lookupAddress(zipcode: String): Single<MCIZipCodeAddress> =
        remoteRepository.lookupAddress(zipcode)
}
