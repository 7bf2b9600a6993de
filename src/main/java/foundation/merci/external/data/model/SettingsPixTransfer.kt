/*
 * Holds optional minimum and maximum transfer amounts; either bound is null when its key is
 * missing.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class SettingsPixTransfer(
    @SerializedName("min-value")
    val minValue: Double? = null,
    @SerializedName("max-value")
    val maxValue: Double? = null
)
