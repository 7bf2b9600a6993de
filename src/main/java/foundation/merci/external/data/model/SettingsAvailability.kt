package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

/**
 * Features the backend turns on or off. A missing section stays null, which callers read as off.
 */
data class SettingsAvailability(
    val payment: SettingsPaymentAvailability? = null
)

data class SettingsPaymentAvailability(
    @SerializedName("qr-code")
    val qrCode: SettingsQrCodeAvailability? = null
)

/**
 * reading is paying by scanning a store's QR code; writing is showing one for the store to scan.
 */
data class SettingsQrCodeAvailability(
    val reading: EnabledAvailability? = null,
    val writing: EnabledAvailability? = null
)
