/*
 * Pairs coordinates with a formatted address and its parts; unlike the hyphenated keys,
 * addressComponents reads a camel-case JSON key.
 */
package app.merci.merchant.taxis99.data.network.response

import app.merci.merchant.taxis99.data.model.Coordinates
import com.google.gson.annotations.SerializedName

data class ReverseGeocodeResponse(
    @SerializedName("formatted-address")
    val formattedAddress: String?,
    val coordinates: Coordinates?,
    val addressComponents: AddressComponents?
)
