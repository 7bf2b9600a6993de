package app.wallet.core.service

import android.content.Context
import foundation.merci.external.data.model.MCICustomerAccount
import io.reactivex.Observable
import wallet.account.WalletAccounts

/**
 * The wallet as the background sync sees it: the accounts of WalletAccounts, as streams.
 */
class WalletService private constructor(private val accounts: WalletAccounts) {

    companion object {
        fun newInstance(context: Context): WalletService =
            WalletService(WalletAccounts.create(context))
    }

    /**
     * The accounts stored on the device; no request is sent.
     */
    fun getAccounts(): Observable<List<MCICustomerAccount>> =
        accounts.getAccounts().toObservable()

    /**
     * Fetches one account again. refreshDocuments also syncs the stored account afterwards.
     */
    fun refreshAccount(accountId: String, refreshDocuments: Boolean): Observable<MCICustomerAccount> =
        accounts.refreshAccount(accountId, refreshDocuments).toObservable()

    /**
     * Fetches every account from the backend and stores them.
     */
    fun getRemoteAccounts(): Observable<List<MCICustomerAccount>> =
        accounts.getRemoteAccounts().toObservable()

    fun clearAccounts() {
        accounts.clearAccounts()
    }
}
