package app.lookup

import android.content.Context

import app.lookup.network.builder.MobileServicesBuilder
import app.lookup.network.remote.LocationRemoteRepository
import app.lookup.repository.LocationRepository

import kit.merci.common.services.data.model.MCIZipCodeAddress

import io.reactivex.Single

/**
 * Entry point for looking up addresses by ZIP code.
 */
class LocationService private constructor(private val repository: LocationRepository) {

    /**
     * Loads address information based on given ZIP code.
     */
    fun lookupAddress(zipcode: String): Single<MCIZipCodeAddress> = repository.lookupAddress(zipcode)

    /**
     * Provides a factory for creating this [LocationService] instance.
     */
    companion object Factory {

        // Builds a new chain on each call: API from the context, remote repository, repository,
        // then this service. The constructor is private, so this is the only way in.
        fun createService(context: Context): LocationService {
            return LocationService(
                LocationRepository(LocationRemoteRepository(
                    MobileServicesBuilder.createLocationApi(context))
                )
            )
        }
    }
}
