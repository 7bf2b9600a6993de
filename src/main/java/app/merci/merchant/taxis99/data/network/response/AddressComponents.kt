/*
 * Carries address parts parsed from JSON, each a nullable string.
 */
package app.merci.merchant.taxis99.data.network.response

import com.google.gson.annotations.SerializedName

/**
 * Hyphenated keys map through SerializedName; neighborhood, city and state use their field names
 * as keys.
 */
data class AddressComponents(
    @SerializedName("street-name")
    val streetName: String?,
    @SerializedName("street-number")
    val streetNumber: String?,
    val neighborhood: String?,
    val city: String?,
    val state: String?,
    @SerializedName("country-long")
    val countryLong: String?,
    @SerializedName("country-short")
    val countryShort: String?,
    @SerializedName("postal-code")
    val postalCode: String?
)
