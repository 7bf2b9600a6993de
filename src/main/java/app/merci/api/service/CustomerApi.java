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

import m.c.o_2;

import retrofit2.v.f;
import retrofit2.v.p_2;
import retrofit2.v.s_2;

/**
 * Every path carries the fixed segment 99; ride and address ids are the only variable parts.
 */
public interface CustomerApi {
    /**
     * getRide and deleteRide share this template, so renaming ride_id means changing both
     * annotations and both parameter names.
     */
    @f("/api/v1/customers/99/ride/{ride_id}")
    o_2<RideData> getRide(@s_2("ride_id") String rideId);

    @f("/api/v1/customers/99/ride")
    o_2<CustomerRideStatusResult> getRideStatus();

    @f("/api/v1/customers/99/history")
    o_2<List<Transaction>> getHistory();

    /**
     * Listing uses the plural addresses; adding and updating use the singular address path.
     */
    @f("/api/v1/customers/99/addresses")
    o_2<List<UserAddress>> getAddresses();

    @retrofit2.v.o_2("/api/v1/customers/99/address")
    o_2<Object> addAddress(@retrofit2.v.a AddressRequest request);

    @p_2("/api/v1/customers/99/address/{customer_address_id}")
    o_2<Object> updateAddress(@s_2("customer_address_id") String id, @retrofit2.v.a AddressRequest request);

    @retrofit2.v.o_2("/api/v1/customers/99/ride")
    o_2<Ride> createRide(@retrofit2.v.a RideRequest request);

    @retrofit2.v.b("/api/v1/customers/99/ride/{ride_id}")
    o_2<Object> deleteRide(@s_2("ride_id") String rideId);

    @retrofit2.v.o_2("/api/v1/customers/99/budget")
    o_2<Budget> requestBudget(@retrofit2.v.a BudgetsRequest request);
}
