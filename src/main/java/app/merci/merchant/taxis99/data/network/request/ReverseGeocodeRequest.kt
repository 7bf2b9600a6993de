/*
 * Holds a single latitude and longitude point as plain values.
 */
package app.merci.merchant.taxis99.data.network.request

data class ReverseGeocodeRequest(
    val latitude: Double,
    val longitude: Double
)
