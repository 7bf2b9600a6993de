/*
 * Wraps AddressSearchApi's address search and reverse geocoding as Singles. Each Single subscribes
 * on the RxJava IO scheduler and passes through ExceptionCompose's Retrofit HTTP exception
 * transformer. Each method forwards its request unchanged, so callers choose only where to observe
 * the result and receive errors in the transformed form.
 */
package app.merci.data.remote

import app.merci.api.service.AddressSearchApi
import app.merci.merchant.taxis99.data.model.AddressSearchItem
import app.merci.merchant.taxis99.data.network.request.ReverseGeocodeRequest
import app.merci.merchant.taxis99.data.network.request.SearchAddressRequest
import app.merci.merchant.taxis99.data.network.response.ReverseGeocodeResponse
import foundation.merci.external.data.network.exception.ExceptionCompose
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ClientRemoteRepository(private val clientApi: AddressSearchApi) {

  fun searchAddress(request: SearchAddressRequest): Single<List<AddressSearchItem>> {
    return clientApi.searchAddress(request)
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }

  fun reverseGeocode(request: ReverseGeocodeRequest): Single<ReverseGeocodeResponse> {
    return clientApi.reverseGeocode(request)
        .subscribeOn(Schedulers.io())
        .compose(ExceptionCompose.composeRetrofitRxAdapterHttpException())
  }
}
