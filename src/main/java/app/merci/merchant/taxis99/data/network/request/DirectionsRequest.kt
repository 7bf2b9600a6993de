/*
 * Pairs an origin Coordinates with a destination Coordinates as one value.
 */
package app.merci.merchant.taxis99.data.network.request

import app.merci.merchant.taxis99.data.model.Coordinates

data class DirectionsRequest(
    val origin: Coordinates,
    val destination: Coordinates
)
