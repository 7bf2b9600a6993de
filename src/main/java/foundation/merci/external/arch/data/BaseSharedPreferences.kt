package foundation.merci.external.arch.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Base of the app's preference stores. All of them share one private preferences file, so each
 * store keeps to its own keys.
 */
abstract class BaseSharedPreferences(context: Context) {

    companion object {
        const val PREFERENCES_FILE = "merci_preferences"
    }

    protected val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)

    /**
     * Empties the whole shared file. Stores that share it override this to remove only their keys.
     */
    open fun clear() {
        sharedPreferences.edit().clear().apply()
    }
}
