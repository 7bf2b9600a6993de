package foundation.merci.external.data.local

import android.content.Context

import com.google.gson.GsonBuilder

import foundation.merci.external.arch.data.BaseKeystore
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.Settings
import foundation.merci.external.data.parser.createCustomGson

import io.reactivex.Single

import option.NoneOption
import option.Option
import option.Some

/**
 * The cached side of FoundationUseCase: the last home received, kept as JSON in the app's private
 * preferences file PREFERENCES_FILE, and the settings, which SettingsRepository keeps encrypted in
 * SETTINGS_FILE.
 */
class FoundationLocalRepository(context: Context) : BaseKeystore(context) {

    companion object {
        const val PREFERENCES_FILE = "foundation_cache"
        private const val KEY_HOME = "home"
        private const val SETTINGS_FILE = "settings.data"
        private const val SETTINGS_KEY_FILE = "settings_key.data"
    }

    private val preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
    private val gson = GsonBuilder().createCustomGson()

    /**
     * With nothing stored, the settings are those of an empty JSON object.
     */
    fun loadSettings(): Settings {
        val json = loadJson(SETTINGS_FILE, SETTINGS_KEY_FILE) ?: "{}"
        return gson.fromJson(json, Settings::class.java)
    }

    /**
     * The file is read when a subscriber subscribes. Nothing stored gives NoneOption.
     */
    fun loadHome(): Single<Option<MCICustomerHome>> {
        return Single.fromCallable<Option<MCICustomerHome>> {
            preferences.getString(KEY_HOME, null)
                ?.let { gson.fromJson(it, MCICustomerHome::class.java) }
                ?.let { Some(it) }
                ?: NoneOption
        }
    }

    fun storeHome(home: MCICustomerHome) {
        preferences.edit().putString(KEY_HOME, gson.toJson(home)).apply()
    }

    /**
     * Drops what was cached for the session that ended: the home. The settings stay.
     */
    fun removeEncryptedSession() {
        preferences.edit().remove(KEY_HOME).apply()
    }
}
