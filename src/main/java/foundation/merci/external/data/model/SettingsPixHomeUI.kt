/*
 * Carries colour values for the top, center and bottom regions, each mapped from a hyphenated JSON
 * key. The values stay as unparsed strings and are null when absent, so any conversion into
 * colours happens wherever they are used.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class SettingsPixHomeUI(
    @SerializedName("top-circle-color")
    val topCircleColor: String? = null,
    @SerializedName("top-text-color")
    val topTextColor: String? = null,
    @SerializedName("top-key-color")
    val topKeyColor: String? = null,
    @SerializedName("top-background-color")
    val topBackgroundColor: String? = null,
    @SerializedName("center-button-color")
    val centerButtonColor: String? = null,
    @SerializedName("center-background-color")
    val centerBackgroundColor: String? = null,
    @SerializedName("bottom-background-color")
    val bottomBackgroundColor: String? = null
)
