/*
 * Holds the vcn-min-refresh-time setting as raw text, which is not parsed here.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class SettingsVirtualCard(
    @SerializedName("vcn-min-refresh-time")
    val refreshTime: String?
)
