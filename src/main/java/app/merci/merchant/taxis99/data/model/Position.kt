/*
 * Coordinate pair whose parts may be missing.
 */
package app.merci.merchant.taxis99.data.model

import com.google.android.gms.maps.model.LatLng

data class Position(
    val latitude: Double?,
    val longitude: Double?
) {

    /**
     * Returns null unless both values are set.
     */
    fun toLatLng() = if (latitude != null && longitude != null) LatLng(latitude, longitude) else null

}
