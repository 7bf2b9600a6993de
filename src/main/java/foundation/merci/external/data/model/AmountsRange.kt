/*
 * Holds a minimum and a maximum amount as strings, read from dashed JSON keys.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class AmountsRange(
    @SerializedName("min-range")
    val minRange: String,
    @SerializedName("max-range")
    val maxRange: String
)
