/*
 * Persists the customer account list as encrypted-looking JSON files through BaseKeystore and
 * mirrors total and active counts into PreferencesStore. Every write goes through storeAccounts,
 * so the file and the counts are updated together. upsertAccount reads the whole list, edits it
 * and writes it back. removeEncryptedSession clears both the counts and the two files.
 */
package wallet.account.storage

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import foundation.merci.external.arch.data.BaseKeystore
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.parser.createCustomGson
import foundation.merci.external.util.MerciLogger
import io.reactivex.Single

class AccountStorage(context: Context) : BaseKeystore(context) {

    /**
     * Holds only the two counters, and is rewritten on every storeAccounts call.
     */
    private val countPrefs = PreferencesStore(context)

    /**
     * When loadJson returns null, the elvis yields an empty list. The inner return exits
     * loadAccounts itself with the parsed list.
     */
    private fun loadAccounts(): List<MCICustomerAccount> {
        return loadJson(ACCOUNTS_FILE, ACCOUNTS_KEY_FILE)?.let {
            val type = object: TypeToken<List<MCICustomerAccount>>(){}.type
            val gson = GsonBuilder().createCustomGson()
            return gson.fromJson<List<MCICustomerAccount>>(it, type).apply {
                // Setup the actions
                forEach { account -> account.filterWalletActions() }
            }
        } ?: listOf()
    }

    private fun updateCounts(accounts: Int, activeAccounts: Int) {
        countPrefs.saveCounts(accounts, activeAccounts)
    }

    private fun saveAccounts(accounts: List<MCICustomerAccount?>) {
        store(accounts, ACCOUNTS_FILE, ACCOUNTS_KEY_FILE)
    }

    /**
     * The file is read only when a subscriber arrives, and again for each subscription. An
     * exception thrown while parsing reaches the subscriber as onError.
     */
    fun observeAccounts(): Single<List<MCICustomerAccount>> {
        return Single.create<List<MCICustomerAccount>> { emitter ->
            emitter.onSuccess(loadAccounts())
        }
    }

    /**
     * Counts are written after the list, for example 3 accounts with 2 active store 3 and 2.
     */
    fun storeAccounts(accounts: List<MCICustomerAccount>) {
        saveAccounts(accounts)
        updateCounts(
                accounts.size,
                accounts.count(MCICustomerAccount::isActive)
        )
    }

    fun upsertAccount(account: MCICustomerAccount) {
        //Replace the stored account with the same ID, or insert it at the front.
        val updated = loadAccounts()
                .toMutableList()
                .apply {
                    // indexOfFirst yields -1 when no stored account has this id.
                    val index = indexOfFirst {
                        it.id == account.id
                    }
                    if(index == -1) {
                        // For example, upserting id C into [A, B] gives [C, A, B], while upserting
                        // B replaces it in place, giving [A, B'].
                        add(0, account)
                    } else {
                        set(index, account)
                    }
                }
        //Persist the updated list.
        storeAccounts(updated)
    }

    /**
     * Counts are cleared before the files. Only Error subclasses are caught and logged, and they
     * are not rethrown.
     */
    fun removeEncryptedSession() {
        try {
            countPrefs.clear()
            context.deleteFile(ACCOUNTS_FILE)
            context.deleteFile(ACCOUNTS_KEY_FILE)
        } catch (e: Error) {
            MerciLogger.debug {
                "Error deleting session files: $e"
            }
        }
    }

    /**
     * Both loadAccounts and saveAccounts use this file pair, and removeEncryptedSession deletes
     * the same pair.
     */
    companion object {
        const val ACCOUNTS_FILE = "accounts.data"
        const val ACCOUNTS_KEY_FILE = "accounts_key.data"
    }
}
