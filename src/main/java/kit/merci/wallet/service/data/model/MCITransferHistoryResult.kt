/*
 * Response model for one transfer history entry, which Gson fills from hyphenated JSON keys. The
 * method and status fields are decoded through the enum mappings in TransferMethod and
 * TransferStatus.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

data class MCITransferHistoryResult(
    @SerializedName("title") val title: String?,
    @SerializedName("method") val method: TransferMethod,
    @SerializedName("status") val status: TransferStatus,
    @SerializedName("user") val user: MCITransferUser,
    @SerializedName("beneficiary") val beneficiary: MCIBeneficiary,
    @SerializedName("created-at") val createdAt: String?,
    @SerializedName("product-name") val productName: String?,
)
