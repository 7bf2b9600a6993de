/*
 * Groups the wallet settings sections and maps hyphenated JSON keys such as cash-in to camel-case
 * properties. Only pix declares a default, which is null.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class SettingsWallet(
    @SerializedName("cash-in")
    val cashIn: SettingsCashIn?,
    @SerializedName("cash-out")
    val cashOut: SettingsCashOut?,
    @SerializedName("virtual-card")
    val virtualCard: SettingsVirtualCard?,
    val quiz: SettingsQuiz?,
    val pix: SettingsPix? = null
)
