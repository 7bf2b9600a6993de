/*
 * Transaction status read from "confirmed" or "canceled"; UNKNOWN has no serialized name.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

enum class MCICustomerTransactionStatus {
    @SerializedName("confirmed")
    CONFIRMED,
    @SerializedName("canceled")
    CANCELED,
    UNKNOWN
}
