package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

/**
 * Data object representing a single bank slip.
 *
 * <b>Parameters:</b>
 * @param id (Field name: external-id) Slip ID.
 * @param barCode (Field name: external-bar-code) Barcode of the slip.
 * @param digitLine (Field name: external-digit-line) Digitable line on the slip.
 * @param documentNumber (Field name: external-document-number) Document number.
 * @param status (Field name: external-status) Slip status.
 */
data class MCIBankSlip(
    @SerializedName("external-id") val id: String,
    @SerializedName("external-bar-code") val barCode: String,
    @SerializedName("external-digit-line") val digitLine: String,
    @SerializedName("external-document-number") val documentNumber: String,
    @SerializedName("external-status") val status: String
)
