/*
 * Transaction type read from "purchase" or "reversal"; UNKNOWN has no serialized name.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

enum class MCICustomerTransactionType {
    @SerializedName("purchase")
    PURCHASE,
    @SerializedName("reversal")
    REVERSAL,
    UNKNOWN
}
