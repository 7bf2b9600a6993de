/*
 * Holds the state of a ride being set up as one process-wide mutable object: budget, category,
 * chosen origin and destination, device location, the reverse-geocode result and the user's saved
 * addresses. Derived getters take the origin from the chosen search item and fall back to the
 * reverse-geocode result or the pickup location. The destination falls back to the device
 * location. Callers read and write its fields directly, and reset() clears most of them between
 * rides; ride push data is broadcast through a subject.
 */
package app.merci.merchant.taxis99.ui.ride

import android.location.Location
import app.merci.map.geo.toLatLng
import app.merci.map.geo.toLocation
import app.merci.merchant.taxis99.data.model.Address
import app.merci.merchant.taxis99.data.model.AddressPointType
import app.merci.merchant.taxis99.data.model.AddressSearchItem
import app.merci.merchant.taxis99.data.model.AddressType
import app.merci.merchant.taxis99.data.model.Budget
import app.merci.merchant.taxis99.data.model.Category
import app.merci.merchant.taxis99.data.model.CategoryType
import app.merci.merchant.taxis99.data.model.Ride
import app.merci.merchant.taxis99.data.model.RideData
import app.merci.merchant.taxis99.data.model.RidePushData
import app.merci.merchant.taxis99.data.model.UserAddress
import app.merci.merchant.taxis99.data.network.response.ReverseGeocodeResponse
import com.google.android.gms.maps.model.LatLng
import io.reactivex.subjects.PublishSubject

object RideStore {
    var budget: Budget? = null
    var rideData: RideData? = null
    var addresses: List<Address>? = null
    var category: Category? = null
    var pickupLocation: Location? = null
    var currentLocation: Location? = null

    var reverseGeocode: ReverseGeocodeResponse? = null
    var deviceLocation: Location? = null

    // Choosing an origin also moves the pickup location to its coordinates.
    var originItem: AddressSearchItem? = null
        set(value) {
            // Clearing the origin with null leaves pickupLocation as it was.
            value?.also { pickupLocation = it.coordinates.toLatLng().toLocation() }
            field = value
        }

    var destinationItem: AddressSearchItem? = null

    // Adds an empty entry for every missing address type and orders them by type.
    var userAddresses: List<UserAddress> = emptyList()
        set(value) {
            // Duplicates of one type are kept as given. For example, given one saved address of a
            // single type, every other type gets a placeholder with only its name set, and the
            // list comes out ordered by enum ordinal. Entries whose type does not resolve sort as
            // ordinal 0. Even an empty list comes back with one placeholder per type.
            val addresses = value.toMutableList()

            for (type in AddressType.values()) {
                val item = addresses.firstOrNull { it.typeEnum() == type }
                if (item == null) {
                    addresses += UserAddress(null, type.name, null, null)
                }
            }

            if (addresses.size > 1) {
                addresses.sortWith(
                    compareBy<UserAddress> { item -> item.typeEnum()?.ordinal ?: 0 }
                )
            }

            field = addresses
        }

    var addressType: AddressType? = null

    val pointLabels = mutableMapOf<AddressPointType, String?>()

    fun putPointLabel(type: AddressPointType, label: String?) {
        // A later label for the same point type replaces the earlier one; null labels are stored
        // as well.
        pointLabels.put(type, label)
    }

    val rideNote: String?
        get() = null

    /**
     * The destination has no separate street number, so this is always null.
     */
    val emptyValue: String?
        get() = null

    val selectedCategory: Category?
        get() = category

    /**
     * Falls back to the ride data's type when no category is selected.
     */
    val categoryType: CategoryType?
        get() = selectedCategory?.type
            ?: rideData?.categoryType()

    val lowerFare: Double?
        get() = selectedCategory?.lowerFare?.toDoubleOrNull()

    val originFormattedAddress: String?
        get() = originItem?.formattedAddress
            ?: reverseGeocode?.formattedAddress

    val originStreetName: String?
        get() = originItem?.formattedAddress
            ?: reverseGeocode?.addressComponents?.streetName
            ?: reverseGeocode?.formattedAddress

    val originStreetNumber: String?
        get() = if (originItem != null) {
            null
        } else {
            reverseGeocode?.addressComponents?.streetNumber
        }


    val originAddress: String?
        get() = originItem?.address ?: reverseGeocode?.formattedAddress

    val originLatLng: LatLng?
        get() = originItem?.coordinates?.toLatLng() ?: pickupLocation?.toLatLng()


    val destinationAddressLine: String?
        get() = destinationItem?.address

    val destinationAddress: String?
        get() = destinationItem?.address

    val destinationLatLng: LatLng?
        get() = destinationItem?.coordinates?.toLatLng() ?: deviceLocation?.toLatLng()

    fun getSearchItem(type: AddressPointType): AddressSearchItem? = when (type) {
        AddressPointType.ORIGIN -> originItem
        AddressPointType.DESTINATION -> destinationItem
    }

    fun getFormattedAddress(type: AddressPointType): String? = when (type) {
        AddressPointType.ORIGIN -> originFormattedAddress
        AddressPointType.DESTINATION -> destinationItem?.formattedAddress
    }

    fun getPointLatLng(type: AddressPointType): LatLng? = when (type) {
        AddressPointType.ORIGIN -> originLatLng
        AddressPointType.DESTINATION -> destinationLatLng
    }

    fun findUserAddress(type: AddressType?): UserAddress? {
        if (type == null) return null
        return userAddresses.firstOrNull { it.typeEnum() == type }
    }

    val selectedUserAddress: UserAddress?
        get() = findUserAddress(addressType)

    fun onRideChanged(ride: Ride) {
    }

    /**
     * Subscribers get only items emitted after they subscribe; nothing is replayed.
     */
    val pushDataSubject: PublishSubject<RidePushData> = PublishSubject.create()

    fun reset() {
        // addresses and currentLocation keep their values across a reset.
        budget = null
        rideData = null
        category = null
        pickupLocation = null
        originItem = null
        reverseGeocode = null
        deviceLocation = null
        destinationItem = null
        // This goes through the setter, so the list is refilled with one placeholder per address
        // type rather than left empty.
        userAddresses = emptyList()
        addressType = null
        pointLabels.clear()
    }
}
