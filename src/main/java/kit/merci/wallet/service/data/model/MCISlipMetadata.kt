/*
 * Maps three slip dates from their JSON keys; the due date stays a raw, nullable string.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

import java.util.Date

data class MCISlipMetadata(
    @SerializedName("dataDocumento")
    val documentDate: Date?,
    @SerializedName("dataProcessamento")
    val processingDate: Date?,
    @SerializedName("dataVencimento")
    val dueDateRaw: String?,
)
