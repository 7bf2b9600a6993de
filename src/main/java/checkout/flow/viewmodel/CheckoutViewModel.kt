/*
 * Drives the checkout screen: it keeps the selected account and a ViewState that startCheckout
 * moves through PROCESSING, then SUCCESS and FINISH or ERROR. startCheckout creates the
 * transaction through the contract held by CheckoutManager, which must already be set.
 * Presentation-only checkouts go through processTransaction and finish at once without
 * notifications; others show SUCCESS, finish three seconds later and send COMPLETED or FAILED
 * notifications when tracking is on. All subscriptions share one CompositeDisposable emptied in
 * onCleared.
 */
package checkout.flow.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import checkout.flow.CheckoutManager
import app.di.NotificationDispatcher
import merci.notifications.model.Merchant
import merci.notifications.model.NotificationStatus
import merci.notifications.model.TransactionNotification
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.FoundationPreferences
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.Transaction
import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class CheckoutViewModel(application: Application, private val foundationPreferences: FoundationPreferences) :
    AndroidViewModel(application) {

    val state = MutableLiveData<ViewState<Unit>>()
    val error = MutableLiveData<ErrorMessage>()
    private val success = MutableLiveData<Boolean>()
    private val transaction = MutableLiveData<Transaction>()

    private val disposables = CompositeDisposable()

    /**
     * Stays null until selectAccount; createTransaction then receives null and an empty password.
     */
    var selectedAccount : MCICustomerAccount? = null
        private set

    /**
     * Sets the account the transaction is created with.
     */
    fun selectAccount(account: MCICustomerAccount) {
        selectedAccount = account
    }

    fun getAccountLimits() : String? {
        // Null when the cached data or its support section has not been loaded.
        return FoundationSyncManager.cacheData.value?.support?.accountLimits
    }

    /**
     * Equality is enough: with balance 50.0 and amount 50.0 this is true, with balance 49.99 it is
     * false.
     */
    fun canPayWithAccount(account: MCICustomerAccount) =
        CheckoutManager.contract.let {
            it.getAccountBalance(account) >= it.transaction.param.amount
        }

    private fun getAccountPassword(): String {
        // Without a selected account or token the password is empty.
        return selectedAccount?.token?.getPassword(foundationPreferences) ?: ""
    }

    /**
     * Single.just emits on subscribe, so this runs on the calling thread; postValue lets that
     * thread be any thread.
     */
    private fun completeImmediately(transaction: Transaction) {
        Single.just(1)
            .subscribe {
                CheckoutManager.contract.completeTransaction(transaction)
                state.postValue(ViewState(ViewState.Status.FINISH))
            }.addTo(disposables)
    }

    private fun completeWithDelay(transaction: Transaction) {
        // delay emits on RxJava's computation scheduler, hence postValue; SUCCESS stays shown
        // three seconds, and if onCleared disposes it first completeTransaction is never called.
        Single.just(1)
            .delay(3, TimeUnit.SECONDS)
            .subscribe {
                CheckoutManager.contract.completeTransaction(transaction)
                state.postValue(ViewState(ViewState.Status.FINISH))
            }.addTo(disposables)
    }

    /**
     * Skips the SUCCESS state and analytics notifications; without a session customer the
     * contract's onUnauthorized is called instead.
     */
    private fun processTransaction() {
        SessionManager.session?.customer?.let {
            CheckoutManager.contract
                .createTransaction(it, getAccountPassword(), selectedAccount)
                .io()
                .subscribe(
                    { t ->
                        completeImmediately(t)
                    },
                    { error ->
                        MerciLogger.debug(throwable = error)
                        // Leaving PROCESSING for ERROR lets a later startCheckout try again.
                        state.postValue(ViewState(ViewState.Status.ERROR, error = error))
                    }
                )
                .addTo(disposables)
        }  ?: CheckoutManager.contract.onUnauthorized()
    }

    fun startCheckout() {
        when {
            // Repeated calls while a transaction is being created do nothing.
            state.value?.status == ViewState.Status.PROCESSING -> { }

            // After SUCCESS no second transaction is created; ERROR, FINISH or no state fall
            // through to a new attempt.
            state.value?.status == ViewState.Status.SUCCESS -> { }

            else -> {
                // Checked before PROCESSING is set, so an unauthorized call leaves the state
                // unchanged.
                if (SessionManager.session?.customer == null) {
                    CheckoutManager.contract.onUnauthorized()
                    return
                }
                // setValue updates synchronously, so an immediate second call already sees
                // PROCESSING; LiveData requires this call on the main thread.
                state.value = ViewState(ViewState.Status.PROCESSING)

                if (CheckoutManager.contract.transaction.param.isCheckoutPresentationOnly()) {
                    processTransaction()
                } else {
                    SessionManager.session?.customer?.let {
                        CheckoutManager.contract
                            .createTransaction(it, getAccountPassword(), selectedAccount)
                            .io()
                            .subscribe(
                                { t ->
                                    state.postValue(ViewState(ViewState.Status.SUCCESS))
                                    // FINISH follows three seconds after this SUCCESS, once
                                    // completeWithDelay hands the transaction to the contract.
                                    completeWithDelay(t)

                                    // The COMPLETED notification goes out right away, before the
                                    // delayed completeTransaction.
                                    if (CheckoutManager.contract.transaction.param.trackAnalytics()) {
                                        NotificationDispatcher.onTransactionNotification(
                                            TransactionNotification(
                                                status = NotificationStatus.COMPLETED,
                                                merchant = Merchant(
                                                    id = CheckoutManager.contract.transaction.merchant?.id ?: "",
                                                    name = CheckoutManager.contract.transaction.merchant?.name ?: ""
                                                ),
                                                amount = CheckoutManager.contract.transaction.param.amount
                                            )
                                        )
                                    }
                                },
                                { error ->
                                    MerciLogger.debug(throwable = error)
                                    state.postValue(ViewState(ViewState.Status.ERROR, error = error))

                                    // FAILED is reported with the same merchant and amount fields
                                    // as COMPLETED.
                                    if (CheckoutManager.contract.transaction.param.trackAnalytics()) {
                                        NotificationDispatcher.onTransactionNotification(
                                            TransactionNotification(
                                                status = NotificationStatus.FAILED,
                                                merchant = Merchant(
                                                    id = CheckoutManager.contract.transaction.merchant?.id ?: "",
                                                    name = CheckoutManager.contract.transaction.merchant?.name ?: ""
                                                ),
                                                amount = CheckoutManager.contract.transaction.param.amount
                                            )
                                        )
                                    }
                                }
                            )
                            .addTo(disposables)
                    }  ?: CheckoutManager.contract.onUnauthorized()
                }
            }
        }
    }

    /**
     * Returns true whenever automatic processing is enabled, even if startCheckout then returns
     * early because the customer is missing or a transaction is already in progress.
     */
    fun tryStartCheckout() = if (CheckoutManager.contract.transaction.processTransactionAutomaticallyIfPossible) {
        startCheckout()
        true
    } else false

    override fun onCleared() {
        // Disposes any pending creation and any delayed completion, so completeTransaction is not
        // called after the view model is gone.
        disposables.clear()
        super.onCleared()
    }

}
