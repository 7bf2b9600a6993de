/*
 * Declares two Retrofit POST endpoints for address lookups: a free-text search that yields a list
 * of address items, and a reverse geocode that yields one response. Each call sends its request
 * object as the HTTP body and returns an RxJava Single that emits one result or an error.
 */
package app.merci.api.service;

import app.merci.merchant.taxis99.data.model.AddressSearchItem;
import app.merci.merchant.taxis99.data.network.request.ReverseGeocodeRequest;
import app.merci.merchant.taxis99.data.network.request.SearchAddressRequest;
import app.merci.merchant.taxis99.data.network.response.ReverseGeocodeResponse;

import java.util.List;

import retrofit2.http.POST;

public interface AddressSearchApi {
    /**
     * The Single emits the whole list of matches at once, not one item at a time.
     */
    @POST("/api/v1/maps/textsearch")
    io.reactivex.Single<List<AddressSearchItem>> searchAddress(@retrofit2.http.Body SearchAddressRequest request);

    /**
     * The address of a point, such as the device's location.
     */
    @POST("/api/v1/maps/reversegeocode")
    io.reactivex.Single<ReverseGeocodeResponse> reverseGeocode(@retrofit2.http.Body ReverseGeocodeRequest request);
}
