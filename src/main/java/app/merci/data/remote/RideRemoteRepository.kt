/*
 * Thin RxJava wrapper over CustomerApi for rides: cancelling, reading one ride, history, status,
 * budget quotes and creating a ride. Every method subscribes on the IO scheduler and applies
 * ExceptionCompose's Retrofit HTTP exception transformer, so callers need not pick a thread for
 * the request. No method here checks the session; RideRepository does that for some calls.
 */
package app.merci.data.remote

import app.merci.api.service.CustomerApi
import app.merci.merchant.taxis99.data.model.Budget
import app.merci.merchant.taxis99.data.model.Ride
import app.merci.merchant.taxis99.data.model.RideData
import app.merci.merchant.taxis99.data.model.Transaction
import app.merci.merchant.taxis99.data.network.request.BudgetsRequest
import app.merci.merchant.taxis99.data.network.request.RideRequest
import app.merci.merchant.taxis99.data.network.response.CustomerRideStatusResult
import foundation.merci.external.data.network.exception.ExceptionCompose
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RideRemoteRepository(private val clientApi: CustomerApi) {

  /**
   * Backed by the API's deleteRide. The result type is Any, so callers can only react to success
   * or error.
   */
  fun cancelRide(rideId: String): Single<Any> {
    return clientApi.deleteRide(rideId)
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }

  fun fetchCurrentRide(rideId: String): Single<RideData> {
    return clientApi.getRide(rideId)
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }

  fun fetchHistory(): Single<List<Transaction>> {
    return clientApi.getHistory()
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }

  fun fetchRideStatus(customerId: String): Single<CustomerRideStatusResult> {
    return clientApi.getRideStatus()
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }

  /**
   * Returns a Budget, the type whose transactionID and lowerFare RideRepository.requestRide later
   * reads from RideStore.
   */
  fun requestBudget(request: BudgetsRequest): Single<Budget> {
    return clientApi.requestBudget(request)
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }

  /**
   * Sends the RideRequest that RideRepository.requestRide has already assembled. No field is
   * checked here.
   */
  fun requestTaxisRide(body: RideRequest): Single<Ride> {
    return clientApi.createRide(body)
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }
}
