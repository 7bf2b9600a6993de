/*
 * Runs the pre-checkout validation and passes its outcome to the registered contract. initialize
 * stores the contract in this singleton, evaluates ValidationTask on an io thread and hands the
 * ValidationStatus to ValidationResultHandler on the main thread. The handler calls the matching
 * contract callback, or on success opens CheckoutActivity and sends a STARTED notification. The
 * stored contract is shared state read by validation, analytics helpers and the view model, so
 * initialize must run before any of them.
 */
package checkout.flow

import android.content.Context
import app.di.NotificationDispatcher
import merci.notifications.model.Merchant
import merci.notifications.model.NotificationStatus
import merci.notifications.model.TransactionNotification
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.Transaction
import foundation.merci.external.session.SessionManager
import kit.merci.checkout.ui.CheckoutActivity
import kit.merci.wallet.service.data.sync.WalletSyncManager
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

object CheckoutManager {

    private val disposables = CompositeDisposable()

    /**
     * Replaced on every initialize; reading it before the first one throws
     * UninitializedPropertyAccessException, which isContractSet lets callers check.
     */
    lateinit var contract : CheckoutContract<Transaction>
        private set

    fun isContractSet() = this::contract.isInitialized

    private object ValidationTask : Callable<ValidationStatus> {

        /**
         * Checks run in order and stop at the first failure: a logged-in customer whose only
         * matching account is inactive passes hasAccounts but fails hasActiveAccount, giving
         * NO_ACTIVE_ACCOUNT.
         */
        override fun call(): ValidationStatus =
            if (!SessionManager.isLoggedCustomer())
                ValidationStatus.UNAUTHORIZED
            else if (!hasAccounts())
                ValidationStatus.NO_ACCOUNTS
            else if (!hasActiveAccount())
                ValidationStatus.NO_ACTIVE_ACCOUNT
            else ValidationStatus.VALIDATION_SUCCESS
    }

    /**
     * Keeps synced wallet accounts that are active and of one of the checkout's account types,
     * then lets the contract narrow them; with no synced value the contract receives an empty
     * list.
     */
    fun getFilteredAccounts() : List<MCICustomerAccount> =
        contract.transaction.param.let { param ->
            WalletSyncManager.accounts.value.orEmpty()
                .filter { acc -> param.accountTypes.contains(acc.type) && acc.isActive }
        }.let { contract.filterAccounts(it) }

    private fun hasActiveAccount() = getFilteredAccounts().any { it.isActive }

    /**
     * Any account of the checkout's types, active or not: one not active yet is asked to be
     * activated (NO_ACTIVE_ACCOUNT) rather than to be created.
     */
    private fun hasAccounts() = WalletSyncManager.accounts.value.orEmpty()
        .any { contract.transaction.param.accountTypes.contains(it.type) }

    private fun trackStarted() {
        if (contract.transaction.param.trackAnalytics()) {
            NotificationDispatcher.onTransactionNotification(
                TransactionNotification(
                    status = NotificationStatus.STARTED,
                    merchant = Merchant(id = contract.transaction.merchant?.id ?: "", name = contract.transaction.merchant?.name ?: ""),
                    amount = contract.transaction.param.amount
                )
            )
        }
    }

    /**
     * Sends a CANCELED notification only when trackAnalytics is true; merchant id and name are
     * sent empty when the transaction has no merchant.
     */
    fun trackCancelled() {
        if (contract.transaction.param.trackAnalytics()) {
            NotificationDispatcher.onTransactionNotification(
                TransactionNotification(
                    status = NotificationStatus.CANCELED,
                    merchant = Merchant(id = contract.transaction.merchant?.id ?: "", name = contract.transaction.merchant?.name ?: ""),
                    amount = contract.transaction.param.amount
                )
            )
        }
    }


    private fun <T : Transaction> validate(context: Context, contract: CheckoutContract<T>) =
        Single.fromCallable(ValidationTask)

    private class ValidationResultHandler(private val context: Context) : Consumer<ValidationStatus> {

        // Reads the singleton contract rather than one captured at subscription, so a later
        // initialize redirects these callbacks; null and the TRANSACTION_ values fall through
        // without effect.
        override fun accept(status: ValidationStatus?) {
            status?.let {
                when (it) {
                    ValidationStatus.VALIDATION_SUCCESS -> {
                        // The contract hears of success before the activity starts and before
                        // STARTED is tracked.
                        contract.onValidationSuccess()
                        context.startActivity(CheckoutActivity.createIntent(context))
                        trackStarted()
                    }

                    ValidationStatus.UNAUTHORIZED -> {
                        contract.onUnauthorized()
                    }

                    ValidationStatus.NO_ACTIVE_ACCOUNT -> {
                        contract.onNoActiveAccount()
                    }

                    ValidationStatus.NO_ACCOUNTS -> {
                        contract.onNoAccounts()
                    }

                    else -> { }
                }
            }
        }

    }

    fun clearSubscriptions() {
        // clear, unlike dispose, leaves the container usable for later initialize calls.
        disposables.clear()
    }

    fun <T : Transaction> initialize(context: Context, contract: CheckoutContract<T>) {
        @Suppress("UNCHECKED_CAST")
        this@CheckoutManager.contract = contract as CheckoutContract<Transaction>
        // The contract is assigned before this because ValidationTask and the handler both read
        // it.
        validate(context, contract)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ValidationResultHandler(context))
            .addTo(disposables)
    }

}
