package foundation.merci.external.data.local

import android.content.Context

import com.google.gson.GsonBuilder

import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.Settings
import foundation.merci.external.data.parser.createCustomGson

import io.reactivex.Single

import option.NoneOption
import option.Option
import option.Some

/**
 * The cached side of FoundationUseCase: the last home received and the settings, kept as JSON in
 * the app's private preferences file PREFERENCES_FILE.
 */
class FoundationLocalRepository(context: Context) {

    companion object {
        const val PREFERENCES_FILE = "foundation_cache"
        private const val KEY_HOME = "home"
        private const val KEY_SETTINGS = "settings"
    }

    private val preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
    private val gson = GsonBuilder().createCustomGson()

    /**
     * With nothing stored, the settings are those of an empty JSON object.
     */
    fun loadSettings(): Settings {
        val json = preferences.getString(KEY_SETTINGS, null) ?: "{}"
        return gson.fromJson(json, Settings::class.java)
    }

    fun storeSettings(settings: Settings) {
        preferences.edit().putString(KEY_SETTINGS, gson.toJson(settings)).apply()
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
