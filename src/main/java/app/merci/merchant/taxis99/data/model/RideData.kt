/*
 * Holds a ride record that Gson fills from hyphenated JSON keys, with every field nullable so
 * absent keys leave null.
 */
package app.merci.merchant.taxis99.data.model

import com.google.gson.annotations.SerializedName

data class RideData(
    @SerializedName("employee-id") val employeeId: Long?,
    val from: Address?,
    @SerializedName("phone-number") val phoneNumber: String?,
    @SerializedName("cost-center-id") val costCenterId: Long?,
    @SerializedName("category-id") val categoryId: String?,
    val to: Address?,
    @SerializedName("project-id") val projectId: Long?,
    val status: String?,
    val running: RideProgress?
) {
    /**
     * Looks up the category straight from the raw id, unlike RidePushData, which goes through
     * RideDataCategory first.
     */
    fun categoryType(): CategoryType? = CategoryType.fromId(categoryId)
    fun statusType() = RideStatus.fromId(status)
}
