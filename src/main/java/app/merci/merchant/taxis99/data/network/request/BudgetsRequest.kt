/*
 * Carries a customer id, trip origin and destination coordinates, and a Location for Gson, which
 * writes the coordinates under hyphenated keys like from-lat.
 */
package app.merci.merchant.taxis99.data.network.request

import app.merci.merchant.taxis99.data.model.Location
import com.google.gson.annotations.SerializedName

data class BudgetsRequest(
    @SerializedName("customer-id") val customerId: String,
    @SerializedName("from-lat") val latOrigin: Double,
    @SerializedName("from-long") val lngOrigin: Double,
    @SerializedName("to-lat") val latDestination: Double,
    @SerializedName("to-long") val lngDestination: Double,
    val location: Location,
)
