/*
 * Transaction states: the JSON value approved maps to APPROVED, and UNKNOWN is the default status.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

enum class MCITransactionStatus {
    @SerializedName("approved")
    APPROVED,

    UNKNOWN
}
