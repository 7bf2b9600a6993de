/*
 * One route endpoint; both address and coordinates may be absent.
 */
package app.merci.merchant.taxis99.data.model

data class DirectionsAddress(
    val address: String?,
    val coordinates: Coordinates?
)
