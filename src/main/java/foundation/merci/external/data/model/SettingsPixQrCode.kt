/*
 * Holds optional minimum and maximum amounts for the qr-code section, read from min-value and
 * max-value.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class SettingsPixQrCode(
    @SerializedName("min-value")
    val minValue: Double? = null,
    @SerializedName("max-value")
    val maxValue: Double? = null
)
