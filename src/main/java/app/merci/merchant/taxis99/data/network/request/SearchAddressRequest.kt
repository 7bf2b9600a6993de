/*
 * Carries search text and a latitude/longitude pair for an address lookup.
 */
package app.merci.merchant.taxis99.data.network.request

data class SearchAddressRequest (
    val text: String,
    val latitude: Double,
    val longitude: Double
)
