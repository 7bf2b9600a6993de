/*
 * Runs the web checkout. It starts a checkout with a callback, and once that checkout creates a
 * transaction with an account, it polls the account's token every second. Each poll publishes a
 * credential pair and the seconds left before the token is invalidated. The inner callback turns
 * each checkout outcome into a ValidationStatus on transactionEvent. Polling starts at most once
 * per view model, reads the latest stored account on every tick, and stops when the view model is
 * cleared or the stream errors.
 */
package kit.merci.marketplace.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.checkout.CheckoutModule
import foundation.merci.external.checkout.CheckoutParam
import foundation.merci.external.data.FoundationPreferences
import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.Transaction
import foundation.merci.external.session.SessionManager
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import checkout.flow.CheckoutContract
import checkout.flow.CheckoutTransaction
import checkout.flow.ValidationStatus
import wallet.account.WalletAccounts
import java.util.concurrent.TimeUnit

class WebCheckoutViewModel(walletService: WalletAccounts,
                           foundationPreferences: FoundationPreferences) : ViewModel() {

    /**
     * Carries no data; createTransaction returns a fresh one to signal success.
     */
    class WebCheckoutTransaction : Transaction

    val checkoutEvent = SingleLiveEvent<WebCheckoutCallback>()
    val transactionEvent = MutableLiveData<Pair<ValidationStatus, Any?>>()
    val credentialsEvent = SingleLiveEvent<Pair<String, String>>()
    val remainingSecondsEvent = SingleLiveEvent<Int>()

    /**
     * Non-null from the first startPolling call on, which keeps polling to a single loop.
     */
    private var pollingDisposable: Disposable? = null

    private val preferences: FoundationPreferences = foundationPreferences

    var account: MCICustomerAccount? = null
        private set

    /**
     * Replacing the account later does not restart polling; the running loop reads the new token
     * on its next tick.
     */
    private fun storeAccount(value: MCICustomerAccount) {
        account = value
        startPolling()
    }

    /*
        Polling operation for Web Checkout
    */
    private fun startPolling() {
        if (pollingDisposable != null) {
            return
        }

        // Emits at once and then every second, with a count too large to run out in practice. An
        // error is only logged, and it ends the stream.
        pollingDisposable = Observable.intervalRange(0, Long.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                .io()
                .subscribe ({
                    account?.token?.let { token ->
                        val oldKey = credentialsEvent.value?.first
                        // The key joins the session customer's cpf with the current password, so
                        // it changes when either one does. A missing session puts the text "null"
                        // in the cpf's place. Credentials post only when the key changes, while
                        // the countdown posts on every tick.
                        val value = token.getPassword(preferences)
                        val key = "${SessionManager.session?.customer?.cpf}${value}"

                        if (oldKey != key) {
                            // Posting user credentials
                            credentialsEvent.postValue(Pair(key, value))
                        }

                        // Posting elapsed time until next token invalidation
                        remainingSecondsEvent.postValue(token.getRemainingSeconds(preferences))
                    }
                }, {
                    MerciLogger.debug(throwable = it)
                })
    }

    fun startWebCheckout() {
        // Amount zero, with shouldAskForPassword true; the callback receives the checkout results
        // through the methods below.
        val checkoutParam = CheckoutParam(CheckoutModule.WEB_CHECKOUT, "webcheckout", 0.0)
        checkoutEvent.postValue(WebCheckoutCallback(CheckoutTransaction(checkoutParam,
                shouldAskForPassword = true)))
    }

    /**
     * Disposing stops the ticks, so they no longer post events once the view model is gone.
     */
    override fun onCleared() {
        pollingDisposable?.dispose()

        super.onCleared()
    }

    /**
     * Inner, so each override can post to this view model's transactionEvent and store the
     * account.
     */
    inner class WebCheckoutCallback(transaction: CheckoutTransaction): CheckoutContract<WebCheckoutTransaction>(transaction) {

        override fun onUnauthorized() {
            transactionEvent.postValue(Pair(ValidationStatus.UNAUTHORIZED, null))
        }

        override fun onNoAccounts() {
            transactionEvent.postValue(Pair(ValidationStatus.NO_ACCOUNTS, null))
        }

        override fun onNoActiveAccount() {
            transactionEvent.postValue(Pair(ValidationStatus.NO_ACTIVE_ACCOUNT, null))
        }

        override fun isAccountValid(account: MCICustomerAccount): Boolean {
            // Valid only when the marketplace limit's showDetails is true; any missing link counts
            // as invalid.
            return account.balance?.limits?.marketPlace?.showDetails?:false
        }

        override fun getAccountBalance(account: MCICustomerAccount): Double {
            return account.marketPlaceAvailableLimit
        }

        /**
         * Keeps every account as given.
         */
        override fun filterAccounts(accounts: List<MCICustomerAccount>): List<MCICustomerAccount> {
            return accounts
        }

        override fun onValidationSuccess() {
            transactionEvent.postValue(Pair(ValidationStatus.VALIDATION_SUCCESS, null))
        }

        /**
         * A null account fails the Single with IllegalArgumentException. Otherwise the account is
         * stored, which starts token polling, before the transaction is returned.
         */
        override fun createTransaction(customer: Customer, token: String, account: MCICustomerAccount?): Single<WebCheckoutTransaction> {
            return if (account == null) {
                Single.error(IllegalArgumentException("account is null"))
            } else {
                storeAccount(account)
                Single.just(WebCheckoutTransaction())
            }
        }

        override fun completeTransaction(result: WebCheckoutTransaction) {
            transactionEvent.postValue(Pair(ValidationStatus.TRANSACTION_SUCCESS, null))
        }
    }
}
