/*
 * Gson enum mapping for the status string in MCITransferHistoryResult entries.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

enum class TransferStatus {
    @SerializedName("pending")
    PENDING,

    @SerializedName("confirmed")
    CONFIRMED,

    @SerializedName("failed")
    FAILED,

    /**
     * UNKNOWN has no annotation, so only the literal "UNKNOWN" maps here.
     */
    UNKNOWN,
}
