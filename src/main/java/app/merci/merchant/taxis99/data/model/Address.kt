/*
 * Describes a place with optional coordinates and text fields, and derives display strings, a map
 * position and a search item from them.
 */
package app.merci.merchant.taxis99.data.model

import app.merci.map.geo.toCoordinates
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class Address(
    val latitude: Double?,
    val longitude: Double?,
    @SerializedName("full-address")
    val fullAddress: String?,
    val street: String?,
    val number: String?,
    val reference: String?
) {
    /**
     * Uses the same four fields that equals compares, so equal addresses hash alike. Street and
     * number play no part in either method.
     */
    override fun hashCode(): Int {
        return "$latitude$longitude$fullAddress$reference".hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is Address &&
            latitude == other.latitude &&
            longitude == other.longitude &&
            fullAddress == other.fullAddress &&
            reference == other.reference
    }

    override fun toString(): String {
        return "Address(latitude=$latitude, longitude=$longitude, fullAddress=$fullAddress, street=$street, number=$number, reference=$reference)"
    }

    /**
     * Falls back to shortAddress, which itself ends at fullAddress, so with no full address and a
     * blank street this returns null.
     */
    fun fullAddress(): String? {
        return fullAddress ?: shortAddress()
    }

    /**
     * For example, street "Rua A" with number "10" gives "Rua A, 10", and a blank number gives
     * "Rua A". A blank street gives fullAddress whatever the number is.
     */
    fun shortAddress(): String? {
        return if (!street.isNullOrBlank() && !number.isNullOrBlank()) {
            "$street, $number"
        } else if (!street.isNullOrBlank()) {
            street
        } else {
            fullAddress
        }
    }

    fun sameStreetAndNumber(other: Any?): Boolean {
        return other is Address &&
            street == other.street &&
            number == other.number
    }

    fun toLatLng(): LatLng? {
        return if (latitude != null && longitude != null) {
            LatLng(latitude, longitude)
        } else {
            null
        }
    }

    fun toNearbySearchItem(): AddressSearchItem? {
        // Returns null unless both coordinates are present, and the item's name is left empty.
        val address = toLatLng()?.toCoordinates() ?: return null
        return AddressSearchItem(
            "",
            shortAddress(),
            fullAddress(),
            address
        )
    }
}
