package app.merci.merchant.taxis99.data.model

/**
 * A straight route between two named points; a missing coordinate is drawn as 0.0.
 */
data class Route(
    val from: String,
    val to: String,
    val startLat: Double?,
    val startLng: Double?,
    val endLat: Double?,
    val endLng: Double?
)
