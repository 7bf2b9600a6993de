/*
 * Groups one ride with addresses from the key last-rides and with user addresses; any part missing
 * from the JSON stays null.
 */
package app.merci.merchant.taxis99.data.network.response

import app.merci.merchant.taxis99.data.model.Address
import app.merci.merchant.taxis99.data.model.RideData
import app.merci.merchant.taxis99.data.model.UserAddress
import com.google.gson.annotations.SerializedName

data class CustomerRideStatusResult(
    val ride: RideData?,
    @SerializedName("last-rides")
    val lastRides: List<Address>?,
    val addresses: List<UserAddress>?
)
