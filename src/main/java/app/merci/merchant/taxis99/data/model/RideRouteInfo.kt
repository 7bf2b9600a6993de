/*
 * Nullable route time and distance shared by RideProgress and RidePushData.
 */
package app.merci.merchant.taxis99.data.model

data class RideRouteInfo(
    val time: Long?,
    val distance: Long?
)
