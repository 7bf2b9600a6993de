/*
 * Ride category with its fare range kept as strings; Gson reads the hyphenated JSON keys.
 */
package app.merci.merchant.taxis99.data.model

import com.google.gson.annotations.SerializedName

data class Category(
    val id: String,
    val name: String,

    val eta: Int,
    @SerializedName("lower-fare") val lowerFare: String,
    @SerializedName("upper-fare") val upperFare: String,
    @SerializedName("currency-code") val currencyCode: String
) {

    /**
     * Looked up again on each read; null for an unknown id.
     */
    val type: CategoryType?
        get() = CategoryType.fromId(id)

}
