/*
 * Keeps a first-access flag for offline payment in shared preferences.
 */
package kit.merci.offline.payment.prefs.firstaccess

import android.content.Context
import foundation.merci.external.arch.data.BaseSharedPreferences
import foundation.merci.external.util.exts.remove
import foundation.merci.external.util.exts.set

class FirstAccessPreferences(context: Context) : BaseSharedPreferences(context) {

    private enum class FirstAccessKey(val value: String) {
        FIRST_ACCESS_OFFLINE_PAYMENT("FIRST_ACCESS_OFFLINE_PAYMENT")
    }

    /**
     * Returns true only on the first call after install or clear(), since a missing key reads as
     * true; it then stores false so later calls return false.
     */
    fun consumeFirstAccess(): Boolean {
        val prefKey = FirstAccessKey.FIRST_ACCESS_OFFLINE_PAYMENT

        val isFirstAccess = sharedPreferences.getBoolean(prefKey.name, true)
        if (isFirstAccess) {
            sharedPreferences.set(prefKey.name, false)
        }
        return isFirstAccess
    }

    /**
     * Removing the key makes the next consumeFirstAccess return true again.
     */
    override fun clear() {
        sharedPreferences.remove(FirstAccessKey.FIRST_ACCESS_OFFLINE_PAYMENT.name)
    }

}
