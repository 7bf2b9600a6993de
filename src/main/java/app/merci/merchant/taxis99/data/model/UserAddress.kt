/*
 * Wraps a user address, treating a null id as not yet saved, and converts it to a nearby-search
 * item or an address-type enum.
 */
package app.merci.merchant.taxis99.data.model

import app.merci.map.geo.toCoordinates
import java.util.Locale

data class UserAddress(
        val id: String?,
        val type: String?,
        val address: Address?,
        val name: String?
) {

    fun isNewAddress(): Boolean {
        return id == null
    }

    fun isSavedAddress(): Boolean {
        return id != null
    }

    /**
     * Returns null when address is missing or lacks coordinates; a null name becomes an empty
     * string.
     */
    fun toNearbySearchItem(): AddressSearchItem? {
        return address?.toLatLng()?.let { coordinates ->
            AddressSearchItem(
                    name = name ?: "",
                    address = address.fullAddress,
                    formattedAddress = address.fullAddress,
                    coordinates = coordinates.toCoordinates()
            )
        }
    }

    /**
     * Matching ignores case; a null or unknown type returns null.
     */
    fun typeEnum(): AddressType? {
        return try {
            type?.uppercase(Locale.getDefault())?.let { AddressType.valueOf(it) }
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
