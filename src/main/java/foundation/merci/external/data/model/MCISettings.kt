/*
 * Groups optional home, wallet, availability and messages settings. Only home can be reassigned.
 */
package foundation.merci.external.data.model

data class MCISettings(
    var home: MCISettingsHome? = null,
    val wallet: SettingsWallet? = null,
    val availability: SettingsAvailability? = null,
    val messages: MCIMessages? = null
)
