package foundation.merci.external.data

import android.content.Context
import foundation.merci.external.arch.data.BaseSharedPreferences

/**
 * Foundation's own preferences: the offset between the server clock and the device clock, and the
 * one-time flag that opens support when the home starts.
 */
class FoundationPreferences(context: Context) : BaseSharedPreferences(context) {

    private enum class Key {
        TIME_DIFF_IN_SECONDS,
        SHOW_SUPPORT_ON_INITIALIZED
    }

    /**
     * Null removes the stored offset.
     */
    fun saveTimeDiffInSeconds(seconds: Float?) {
        sharedPreferences.edit().apply {
            if (seconds == null) {
                remove(Key.TIME_DIFF_IN_SECONDS.name)
            } else {
                putFloat(Key.TIME_DIFF_IN_SECONDS.name, seconds)
            }
        }.apply()
    }

    /**
     * Server time minus device time, in seconds; 0 when none is stored.
     */
    fun getTimeDiffInSeconds(): Float = sharedPreferences.getFloat(Key.TIME_DIFF_IN_SECONDS.name, 0f)

    /**
     * Returns the flag and removes it, so it is true at most once after being set.
     */
    fun consumeShowSupportOnInitialized(): Boolean {
        val show = sharedPreferences.getBoolean(Key.SHOW_SUPPORT_ON_INITIALIZED.name, false)
        if (show) {
            sharedPreferences.edit().remove(Key.SHOW_SUPPORT_ON_INITIALIZED.name).apply()
        }
        return show
    }

    /**
     * Removes only Foundation's keys; other stores share the file.
     */
    override fun clear() {
        sharedPreferences.edit().apply {
            Key.values().forEach { remove(it.name) }
        }.apply()
    }
}
