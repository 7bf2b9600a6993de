package app.merci.api.service;

import app.merci.merchant.taxis99.data.model.AddressSearchItem;
import app.merci.merchant.taxis99.data.network.request.SearchAddressRequest;

import java.util.List;

import retrofit2.v.o_2;

public interface AddressSearchApi {
    /**
     * The path has no placeholders, so every search parameter travels in the request argument.
     */
    @o_2("/api/v1/maps/textsearch")
    m.c.o_2<List<AddressSearchItem>> searchAddress(@retrofit2.v.a SearchAddressRequest request);
}
