/*
 * Declares Retrofit endpoints for one customer path covering rides, ride history, saved addresses
 * and budgets. Reads are GETs. New addresses, rides and budget requests are POSTed as bodies, an
 * address update is PUT to its id, and a ride is removed with DELETE. Each call returns an RxJava
 * Single that emits one parsed response or an error. Calls typed Single<Object> give callers only
 * success or failure.
 */
package app.merci.api.service;

import app.merci.merchant.taxis99.data.model.Budget;
import app.merci.merchant.taxis99.data.model.Ride;
import app.merci.merchant.taxis99.data.model.RideData;
import app.merci.merchant.taxis99.data.model.Transaction;
import app.merci.merchant.taxis99.data.model.UserAddress;
import app.merci.merchant.taxis99.data.network.request.AddressRequest;
import app.merci.merchant.taxis99.data.network.request.BudgetsRequest;
import app.merci.merchant.taxis99.data.network.request.RideRequest;
import app.merci.merchant.taxis99.data.network.response.CustomerRideStatusResult;

import java.util.List;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CustomerApi {
    /**
     * Retrofit puts rideId in place of {ride_id}, URL-encoding it, to fetch one ride's data.
     */
    @GET("/api/v1/customers/99/ride/{ride_id}")
    Single<RideData> getRide(@Path("ride_id") String rideId);

    /**
     * Shares its path with createRide but, as a GET with no id, asks for the current ride status.
     */
    @GET("/api/v1/customers/99/ride")
    Single<CustomerRideStatusResult> getRideStatus();

    @GET("/api/v1/customers/99/history")
    Single<List<Transaction>> getHistory();

    @GET("/api/v1/customers/99/addresses")
    Single<List<UserAddress>> getAddresses();

    @retrofit2.http.POST("/api/v1/customers/99/address")
    Single<Object> addAddress(@retrofit2.http.Body AddressRequest request);

    /**
     * The path id picks which saved address to overwrite. The body uses the same AddressRequest
     * shape as addAddress.
     */
    @PUT("/api/v1/customers/99/address/{customer_address_id}")
    Single<Object> updateAddress(@Path("customer_address_id") String id, @retrofit2.http.Body AddressRequest request);

    @retrofit2.http.POST("/api/v1/customers/99/ride")
    Single<Ride> createRide(@retrofit2.http.Body RideRequest request);

    /**
     * Targets the same per-ride path that getRide reads.
     */
    @retrofit2.http.DELETE("/api/v1/customers/99/ride/{ride_id}")
    Single<Object> deleteRide(@Path("ride_id") String rideId);

    @retrofit2.http.POST("/api/v1/customers/99/budget")
    Single<Budget> requestBudget(@retrofit2.http.Body BudgetsRequest request);
}
