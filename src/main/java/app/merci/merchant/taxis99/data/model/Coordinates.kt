/*
 * Parcelable latitude/longitude pair that converts to a map LatLng; @Parcelize generates the
 * parcel code.
 */
package app.merci.merchant.taxis99.data.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coordinates(
    val latitude: Double,
    val longitude: Double
) : Parcelable {

    fun toLatLng() = LatLng(latitude, longitude)

}
