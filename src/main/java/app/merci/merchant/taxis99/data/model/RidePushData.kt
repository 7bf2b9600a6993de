/*
 * Parses a ride push payload and resolves its status and category strings through the enum
 * lookups.
 */
package app.merci.merchant.taxis99.data.model

import com.google.gson.annotations.SerializedName

data class RidePushData(
    val id: String?,
    val status: String?,
    val category: String?,
    val origin: Address?,
    val destination: Address?,
    val driver: RideDataDriver?,
    val vehicle: RideVehicle?,
    val location: Location,
    val route: RideRouteInfo?,
    @SerializedName("created-at") val createdAtTimestamp: String?,
) {
    fun statusType(): RideDataStatus? = RideDataStatus.fromId(status)
    fun categoryType(): CategoryType? = RideDataCategory.fromId(category)?.toCategoryType()

    /**
     * Usable only if id and status both hold non-blank text.
     */
    fun isValid() = !id.isNullOrBlank() && !status.isNullOrBlank()

    /**
     * Ignores every other field, so a differing driver or route still matches.
     */
    fun sameStatusAndLocation(other: RidePushData) = other.status == status && other.location == location
}
