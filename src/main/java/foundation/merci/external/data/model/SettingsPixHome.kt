/*
 * Wraps the optional ui section of the Pix home settings.
 */
package foundation.merci.external.data.model

data class SettingsPixHome(
    val ui: SettingsPixHomeUI? = null
)
