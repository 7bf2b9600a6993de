/*
 * Sender record nested in a transfer history entry, read from "name" and "vat-number".
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

data class MCITransferUser(
    @SerializedName("name") val name: String?,
    @SerializedName("vat-number") val vatNumber: String,
)
