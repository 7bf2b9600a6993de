/*
 * Persists Settings as Gson JSON encrypted through KeyStoreWrapper, writing the encrypted data and
 * its key to two app-private files. Each construction tries to save Settings(true, true) over
 * them.
 */
package merci.storage.local

import android.content.Context
import com.google.gson.Gson
import foundation.merci.external.data.local.KeyStoreWrapper
import foundation.merci.external.data.local.SessionLocalRepository
import foundation.merci.external.data.model.Settings
import foundation.merci.external.util.MerciLogger
import java.io.FileNotFoundException

internal class SettingsRepository(context: Context) :
    SessionLocalRepository(context) {

    init {
        // Set before saveSettings runs, since saving encrypts with this inherited wrapper.
        keystoreWrapper = KeyStoreWrapper(context)
        this.saveSettings(Settings(true, true))
    }

    private fun saveSettings(settings: Settings) {
        val gson = Gson()
        val json = gson.toJson(settings)

        val encSettings = keystoreWrapper.encrypt(json)

        try {
            // A null from encrypt skips both writes, leaving any earlier files as they were.
            encSettings?.let {
                context.openFileOutput("settings.data", Context.MODE_PRIVATE).use {
                    it.write(encSettings.encryptedData!!.toByteArray())
                }
                context.openFileOutput("settings_key.data", Context.MODE_PRIVATE).use {
                    it.write(encSettings.encryptedKey!!.toByteArray())
                }
            }
        } catch (ex: FileNotFoundException) {
            // Only FileNotFoundException is logged; other errors propagate out of construction.
            MerciLogger.debug(throwable = ex)
        }
    }
}
