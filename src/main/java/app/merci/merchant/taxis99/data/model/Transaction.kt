/*
 * Holds one transaction record; Gson fills createdAtTimestamp from the JSON key "created-at", and
 * every field may be null.
 */
package app.merci.merchant.taxis99.data.model

import com.google.gson.annotations.SerializedName

data class Transaction(
    val id: String?,
    val amount: String?,
    val receipt: String?,
    val address: Address?,
    val location: Location?,
    @SerializedName("created-at")
    val createdAtTimestamp: String?
)
