/*
 * Holds an address's coordinates, text, name and reference for Gson, which writes fullAddress
 * under the key full-address.
 */
package app.merci.merchant.taxis99.data.network.request

import com.google.gson.annotations.SerializedName

data class AddressRequest(
    val latitude: Double,
    val longitude: Double,
    @SerializedName("full-address") val fullAddress: String,
    val type: String? = null,
    val name: String?,
    val reference: String?,
)
