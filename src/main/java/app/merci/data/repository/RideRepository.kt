/*
 * Builds ride requests and passes them to RideRemoteRepository. Methods that need the customer
 * read SessionManager at call time and return a Single failing with UNAUTHENTICATED when the
 * session or customer id is missing. cancelRide and fetchCurrentRide only forward the ride id.
 * requestRide combines its arguments with state held in RideStore, so RideStore's budget,
 * category, origin and destination must be set before it is called. On missing data it returns
 * null rather than a failing Single.
 */
package app.merci.data.repository

import app.merci.data.remote.RideRemoteRepository
import app.merci.merchant.taxis99.data.model.AddressPointType
import app.merci.merchant.taxis99.data.model.Budget
import app.merci.merchant.taxis99.data.model.Location
import app.merci.merchant.taxis99.data.model.Ride
import app.merci.merchant.taxis99.data.model.RideData
import app.merci.merchant.taxis99.data.model.Transaction
import app.merci.merchant.taxis99.data.network.request.BudgetsRequest
import app.merci.merchant.taxis99.data.network.request.RideRequest
import app.merci.merchant.taxis99.data.network.response.CustomerRideStatusResult
import app.merci.merchant.taxis99.ui.ride.RideStore
import com.google.android.gms.maps.model.LatLng
import foundation.merci.external.data.model.MCILocation
import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.exception.ExceptionType
import foundation.merci.external.session.SessionManager
import foundation.merci.external.util.MerciLogger
import io.reactivex.Single

class RideRepository(private val rideRemoteRepository: RideRemoteRepository) {

  fun cancelRide(rideId: String): Single<Any> {
    return rideRemoteRepository.cancelRide(rideId)
  }

  /**
   * Only the presence of a session is checked. Unlike fetchRideStatus and requestBudget, no
   * customer id is required.
   */
  fun fetchHistory(): Single<List<Transaction>> {
    val session = SessionManager.session
    return if (session != null) {
      rideRemoteRepository.fetchHistory()
    } else {
      Single.error {
        ExceptionError(ExceptionType.UNAUTHENTICATED, cause = Exception("Customer is not authenticated"))
      }
    }
  }

  fun fetchRideStatus(): Single<CustomerRideStatusResult> {
    // A missing session, a session without a customer and a customer without an id all give the
    // same UNAUTHENTICATED error.
    val customerId = SessionManager.session?.customer?.id
    return if (customerId != null) {
      rideRemoteRepository.fetchRideStatus(customerId)
    } else {
      Single.error {
        ExceptionError(ExceptionType.UNAUTHENTICATED, cause = Exception("Customer is not authenticated"))
      }
    }
  }

  fun fetchCurrentRide(rideId: String): Single<RideData> {
    return rideRemoteRepository.fetchCurrentRide(rideId)
  }

  /**
   * Origin and destination are sent as doubles, but the device location and accuracy become
   * strings. For example, a horizontalAccuracy of 12.5 is sent as "12.5".
   */
  fun requestBudget(origin: LatLng, destination: LatLng, deviceLocation: LatLng,
      horizontalAccuracy: Double): Single<Budget> {
    val customerId = SessionManager.session?.customer?.id
    return if (customerId != null) {
      val budgetsRequest =
          BudgetsRequest(customerId, origin.latitude, origin.longitude, destination.latitude,
              destination.longitude, Location(deviceLocation.latitude.toString(),
              deviceLocation.longitude.toString(), horizontalAccuracy.toString()))
      rideRemoteRepository.requestBudget(budgetsRequest)
    } else {
      Single.error {
        ExceptionError(ExceptionType.UNAUTHENTICATED, cause = Exception("Customer is not authenticated"))
      }
    }
  }

  /**
   * Builds the ride request from the values kept in [RideStore].
   * Returns null when a required value is missing or building the request fails.
   */
  fun requestRide(
    originPlaceId: String?,
    destinationPlaceId: String?,
    customerId: String?,
    paymentId: String?,
    categoryName: String?,
    location: MCILocation?,
    channel: String?
  ): Single<Ride>? {
    // Any exception while reading RideStore or building the request is logged at debug level and
    // ends in a null return. Callers must therefore treat null as failure.
    try {
      val budget = RideStore.budget
      val category = RideStore.category
      val originLatLng = RideStore.originLatLng
      val originStreetName = RideStore.originStreetName
      // Optional text fields fall back to empty strings, so only the values listed in the check
      // below can block the request.
      val originStreetNumber = RideStore.originStreetNumber ?: ""
      val destinationLatLng = RideStore.destinationLatLng
      val destinationAddressLine = RideStore.destinationAddressLine ?: ""
      val destinationStreetNumber = RideStore.emptyValue ?: ""
      // A missing label map and a map without the ORIGIN key both give an empty label; the
      // destination label is handled the same way.
      val originCollectingPoi =
          RideStore.pointLabels?.getOrElse(AddressPointType.ORIGIN, { "" }) ?: ""
      val destinationCollectingPoi =
          RideStore.pointLabels?.getOrElse(AddressPointType.DESTINATION, { "" }) ?: ""
      // If any of these is null, the block is skipped and the method returns null without logging.
      // For example, a null channel with everything else set still yields null.
      if (originPlaceId != null && destinationPlaceId != null && customerId != null && paymentId != null && channel != null &&
          categoryName != null && budget != null && category != null && originLatLng != null && originStreetName != null
          && destinationLatLng != null && location != null) {
        // A budget and a category must already be in RideStore, because their transactionID,
        // id and lowerFare are sent. The currency is always "BRL".
        return rideRemoteRepository.requestTaxisRide(RideRequest(customerId, budget.transactionID,
            originPlaceId, destinationPlaceId, originLatLng.latitude, originLatLng.longitude, originStreetName,
            originStreetNumber, originCollectingPoi, destinationLatLng.latitude, destinationLatLng.longitude,
            destinationAddressLine,
            destinationStreetNumber, destinationCollectingPoi, category.id, categoryName, category.lowerFare, "BRL",
            paymentId, channel, Location(location.latitude.toString(),
            location.longitude.toString(),
            location.horizontalAccuracy.toString())))
      }
    }catch (e: Exception) {
      MerciLogger.debug(exception = e)
    }
    // Reached both when a required value is missing and after a caught exception. The caller
    // cannot tell the two cases apart.
    return null

  }
}
