/*
 * Holds the Pix settings read from JSON, split into home, transfer and qr-code sections.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class SettingsPix(
    val home: SettingsPixHome? = null,
    val transfer: SettingsPixTransfer? = null,
    @SerializedName("qr-code")
    val qrCode: SettingsPixQrCode? = null
)
