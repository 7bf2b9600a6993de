/*
 * Guards saved-address operations behind a session check. With no SessionManager session, each
 * method returns a Single that fails with an UNAUTHENTICATED ExceptionError and never calls the
 * network. saveAddress turns map coordinates and text fields into an AddressRequest and routes it
 * to create or update on TaxisRemoteRepository.
 */
package app.merci.data.repository

import app.merci.data.remote.TaxisRemoteRepository
import app.merci.merchant.taxis99.data.model.AddressType
import app.merci.merchant.taxis99.data.model.UserAddress
import app.merci.merchant.taxis99.data.network.request.AddressRequest
import com.google.android.gms.maps.model.LatLng
import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.exception.ExceptionType
import foundation.merci.external.session.SessionManager
import io.reactivex.Single
import java.util.Locale

class AddressRepository(private val addressRemoteRepository: TaxisRemoteRepository) {

  fun fetchAddresses(): Single<List<UserAddress>> {
    // The session is read when this method is called, not when the Single is subscribed. A login
    // between the call and the subscription does not change the outcome.
    val session = SessionManager.session
    return if (session != null) {
      addressRemoteRepository.fetchAddresses()
    } else {
      // Because Single.error takes a supplier here, the exception is created only when a
      // subscriber arrives.
      Single.error {
        ExceptionError(ExceptionType.UNAUTHENTICATED, cause = Exception("Customer is not authenticated"))
      }
    }
  }

  /**
   * Example: with id null or "" and a non-null type, the type's enum name is lowercased and sent,
   * and saveAddress creates the address. With id "42", the type is sent as null and
   * updateAddress("42", …) is called. A reference of "  " is sent as null.
   */
  fun saveAddress(customerAddressId: String?, latLng: LatLng, fullAddress: String,
      name: String, reference: String?, type: AddressType?): Single<Any> {
    val session = SessionManager.session
    return if (session != null) {
      // The address type is only sent for new addresses
      val addressRequest =
          AddressRequest(latLng.latitude, latLng.longitude, fullAddress,
              if (customerAddressId.isNullOrBlank() && type != null) type.name.lowercase(Locale.getDefault()) else null,
              name,
              if (reference != null && reference.isNotBlank()) reference else null)

      // A null or blank id creates a new address; any other id updates that stored address.
      return if (customerAddressId.isNullOrBlank()) {
        addressRemoteRepository.saveAddress(addressRequest)
      } else {
        // customerAddressId is smart-cast to non-null here, because isNullOrBlank returning false
        // guarantees the value is not null.
        addressRemoteRepository.updateAddress(customerAddressId, addressRequest)
      }
    } else {
      Single.error {
        ExceptionError(ExceptionType.UNAUTHENTICATED, cause = Exception("Customer is not authenticated"))
      }
    }
  }
}
