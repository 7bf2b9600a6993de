/*
 * Stores the total and active account counts in SharedPreferences under two fixed keys. saveCounts
 * writes both values, and clear removes both.
 */
package wallet.account.storage

import android.content.Context
import foundation.merci.external.arch.data.BaseSharedPreferences
import foundation.merci.external.util.exts.remove
import foundation.merci.external.util.exts.set

class PreferencesStore(context: Context) : BaseSharedPreferences(context) {

    /**
     * The keys are written with the constant name, which matches the value string for both
     * entries.
     */
    private enum class CounterKey(val value: String) {
        CUSTOMER_ACCOUNTS_COUNT("CUSTOMER_ACCOUNTS_COUNT"),
        CUSTOMER_ACTIVE_ACCOUNTS_COUNT("CUSTOMER_ACTIVE_ACCOUNTS_COUNT")
    }

    private fun setAccountsCount(accountCount: Int){
        sharedPreferences[CounterKey.CUSTOMER_ACCOUNTS_COUNT.name] = accountCount
    }

    private fun setActiveAccountsCount(activeAccountCount: Int) {
        sharedPreferences[CounterKey.CUSTOMER_ACTIVE_ACCOUNTS_COUNT.name] = activeAccountCount
    }

    /**
     * The total count is written first, then the active count.
     */
    fun saveCounts(accountsCount: Int, activeAccountsCount: Int) {
        setAccountsCount(accountsCount)
        setActiveAccountsCount(activeAccountsCount)
    }

    /**
     * This override does not call the base clear, so it removes these two keys and leaves other
     * entries in the same preferences.
     */
    override fun clear() {
        sharedPreferences.remove(CounterKey.CUSTOMER_ACCOUNTS_COUNT.name)
        sharedPreferences.remove(CounterKey.CUSTOMER_ACTIVE_ACCOUNTS_COUNT.name)
    }
}
