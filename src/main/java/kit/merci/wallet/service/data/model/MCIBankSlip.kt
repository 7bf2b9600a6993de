package kit.merci.wallet.service.data.model

import com.google.gson.u.c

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
    @c("external-id") val id: String,
    @c("external-bar-code") val barCode: String,
    @c("external-digit-line") val digitLine: String,
    @c("external-document-number") val documentNumber: String,
    @c("external-status") val status: String
)
