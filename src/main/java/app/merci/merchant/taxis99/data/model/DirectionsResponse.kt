/*
 * Route result: two endpoints plus an optional list of path points.
 */
package app.merci.merchant.taxis99.data.model

data class DirectionsResponse(
    val origin: DirectionsAddress,
    val destination: DirectionsAddress,
    val steps: List<Coordinates>?
)
