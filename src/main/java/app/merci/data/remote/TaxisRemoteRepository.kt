/*
 * Wraps CustomerApi's saved-address calls (add, list, update) as Singles that subscribe on the IO
 * scheduler and pass through ExceptionCompose's Retrofit HTTP exception transformer.
 * AddressRepository chooses between saveAddress and updateAddress by whether an address id is
 * present.
 */
package app.merci.data.remote

import app.merci.api.service.CustomerApi
import app.merci.merchant.taxis99.data.model.UserAddress
import app.merci.merchant.taxis99.data.network.request.AddressRequest
import foundation.merci.external.data.network.exception.ExceptionCompose
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class TaxisRemoteRepository(private val taxisApi: CustomerApi) {

  fun saveAddress(request: AddressRequest): Single<Any> {
    return taxisApi.addAddress(request)
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }

  fun fetchAddresses(): Single<List<UserAddress>> {
    return taxisApi.getAddresses()
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }

  /**
   * customerAddressId names the stored address to change. The request has the same AddressRequest
   * shape used for creation.
   */
  fun updateAddress(customerAddressId: String, request: AddressRequest): Single<Any> {
    return taxisApi.updateAddress(customerAddressId, request)
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }
}
