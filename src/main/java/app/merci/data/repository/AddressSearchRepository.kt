/*
 * Builds search and reverse-geocode requests from query text and coordinates and forwards them to
 * ClientRemoteRepository, returning its Singles unchanged. The constructor also accepts a
 * DirectionsRemoteRepository but does not store it as a property.
 */
package app.merci.data.repository

import app.merci.data.remote.ClientRemoteRepository
import app.merci.data.remote.DirectionsRemoteRepository
import app.merci.merchant.taxis99.data.model.AddressSearchItem
import app.merci.merchant.taxis99.data.network.request.ReverseGeocodeRequest
import app.merci.merchant.taxis99.data.network.request.SearchAddressRequest
import app.merci.merchant.taxis99.data.network.response.ReverseGeocodeResponse
import io.reactivex.Single

class AddressSearchRepository(private val remoteRepository: ClientRemoteRepository,
    directionsRemoteRepository: DirectionsRemoteRepository) {

  /**
   * The coordinates are sent with the query text. Unlike AddressRepository, no session check is
   * made before the call.
   */
  fun searchAddresses(address: String, latitude: Double, longitude: Double): Single<List<AddressSearchItem>> {
    val string = SearchAddressRequest(address, latitude, longitude)
    return remoteRepository.searchAddress(string)
  }

  /** The address of the point, as the backend finds it. */
  fun reverseGeocode(latitude: Double, longitude: Double): Single<ReverseGeocodeResponse> =
    remoteRepository.reverseGeocode(ReverseGeocodeRequest(latitude, longitude))
}
