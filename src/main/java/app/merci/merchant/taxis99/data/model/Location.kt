/*
 * Location whose coordinates arrive as strings.
 */
package app.merci.merchant.taxis99.data.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("latitude") val lat: String,
    @SerializedName("longitude") val lng: String,
    @SerializedName("horizontal-accurrancy") val horizontalAccuracy: String?
) {

    /**
     * Parses both strings on each call; a non-numeric value throws NumberFormatException.
     */
    fun toLatLng() = LatLng(lat.toDouble(), lng.toDouble())

}
