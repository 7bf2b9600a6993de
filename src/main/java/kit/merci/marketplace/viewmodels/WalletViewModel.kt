/*
 * Drives a wallet screen. For each account it loads transactions, caches them with month date
 * headers and keeps a ViewState in accountStates keyed by account id, announcing each change by
 * posting the id to accountSelected. It also changes an account's status through WalletAccounts,
 * reporting progress in accountState, and loads details for confirmed purchases into
 * transactionDetails. ageContent marks every cached state as aged, so the next
 * loadAccountTransactions fetches again. Settings gate account addition and status changes.
 */
package kit.merci.marketplace.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCICustomerAccountStatus
import foundation.merci.external.data.model.MCICustomerTransaction
import foundation.merci.external.data.model.MCICustomerTransactionStatus
import foundation.merci.external.data.model.MCICustomerTransactionType
import foundation.merci.external.data.model.MCITransactionDetails
import foundation.merci.external.data.model.Settings
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.functions.Consumer
import java.util.Calendar
import wallet.account.WalletAccounts

internal class WalletViewModel(private val walletService: WalletAccounts, private val settings: Settings?) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * Keyed by account id; values mix Date headers and MCICustomerTransaction items in the order
     * the service returned them.
     */
    private val transactionsByAccount = mutableMapOf<String, List<Any>>()

    val accountState = MutableLiveData<ViewState<Pair<MCICustomerAccountStatus, MCICustomerAccount>>>()
    val accountSelected = SingleLiveEvent<String>()
    val transactionDetails = SingleLiveEvent<ViewState<MCITransactionDetails>>()
    /**
     * The SUCCESS states here carry no data; the transactions live in transactionsByAccount.
     */
    val accountStates = mutableMapOf<String, ViewState<Any>>()

    private fun storeTransactions(accountId: String, list: List<MCICustomerTransaction>) {
        val transactions = arrayListOf<Any>()

        // Insert the date before the first transaction of each month
        var lastMonth: String? = null
        val calendar = Calendar.getInstance()
        // Each transaction whose month differs from the one before gets a header, so three
        // transactions spanning two months, in order, yield five entries.
        list.forEach { transaction ->
            calendar.time = transaction.date
            // Zero-based month joined with the year as text, used only for equality.
            val month = "" + calendar[Calendar.MONTH] + calendar[Calendar.YEAR]
            if (month != lastMonth) {
                transactions.add(transaction.date)
                lastMonth = month
            }
            transactions.add(transaction)
        }
        transactionsByAccount.put(accountId, transactions)
    }

    private fun findAccountState(account: MCICustomerAccount): ViewState<Any>? = account.id?.let { accountStates[it] }

    private fun setAccountState(id: String, state: ViewState<Any>) {
        accountStates[id] = state
        // Observers receive the id and re-read accountStates and getTransactions for it.
        accountSelected.postValue(id)
    }

    /**
     * True only when the account's state is SUCCESS and its cached list is empty; a null id, an
     * unknown id or any other status gives false.
     */
    fun isAccountLoadedEmpty(accountId: String?): Boolean = accountId != null && accountStates[accountId]?.let {
        it.status == ViewState.Status.SUCCESS && getTransactions(accountId).isEmpty()
    } ?: false

    fun getAccountTransactions(account: MCICustomerAccount?): List<Any> = getTransactions(account?.id)

    fun getTransactions(id: String?): List<Any> = id?.let {
        transactionsByAccount[it]
    } ?: emptyList<Any>()

    /**
     * Both flags read false when no Settings was supplied.
     */
    fun canAddAccount(): Boolean = settings?.isAddAccountEnabled ?: false

    fun canChangeAccountStatus(): Boolean = settings?.isChangeAccountStatusEnabled ?: false

    /**
     * The data of each state is kept; only its status becomes AGED_CONTENT.
     */
    fun ageContent() {
        accountStates.forEach {
            accountStates[it.key] = ViewState(ViewState.Status.AGED_CONTENT, it.value.data)
        }
    }

    fun activateAccount(account: MCICustomerAccount) {
        changeAccountStatus(MCICustomerAccountStatus.ACTIVE, account)
    }

    fun blockAccount(account: MCICustomerAccount) {
        changeAccountStatus(MCICustomerAccountStatus.BLOCKED, account)
    }

    private fun changeAccountStatus(status: MCICustomerAccountStatus, account: MCICustomerAccount) {
        account.id?.let {
            // Statuses other than ACTIVE and BLOCKED return before anything is posted.
            val request: Single<MCICustomerAccount> = when (status) {
                MCICustomerAccountStatus.ACTIVE -> walletService.getAccount(it)
                MCICustomerAccountStatus.BLOCKED -> walletService.fetchAccount(it)
                else -> return
            }
            // PROCESSING carries the original account; SUCCESS carries the account the service
            // returned, and ERROR carries the original again with the throwable.
            accountState.postValue(ViewState(ViewState.Status.PROCESSING, Pair(status, account), null))
            request.io().subscribe(
                Consumer<MCICustomerAccount> { updated ->
                    accountState.postValue(ViewState(ViewState.Status.SUCCESS, Pair(status, updated), null))
                },
                Consumer<Throwable> { e ->
                    MerciLogger.debug(throwable = e)
                    accountState.postValue(ViewState(ViewState.Status.ERROR, Pair(status, account), e))
                }
            ).addTo(disposables)
        }
    }

    fun loadAccountTransactions(account: MCICustomerAccount) {
        account.id?.let { id ->
            findAccountState(account)?.status?.let {
                when (it) {
                    // A PROCESSING, LOADING or SUCCESS state skips the load. ERROR and
                    // AGED_CONTENT start a new request.
                    ViewState.Status.PROCESSING, ViewState.Status.LOADING, ViewState.Status.SUCCESS -> return
                    else -> { /* no-op */ }
                }
            }
            // Setting LOADING before subscribing makes a second call for the same account return
            // early until this one finishes.
            setAccountState(id, ViewState(ViewState.Status.LOADING))
            walletService.getAccountTransactions(id).io().subscribe(
                Consumer<List<MCICustomerTransaction>> { list ->
                    storeTransactions(id, list)
                    setAccountState(id, ViewState(ViewState.Status.SUCCESS))
                },
                Consumer<Throwable> { th -> setAccountState(id, ViewState(ViewState.Status.ERROR, error = th)) }
            ).addTo(disposables)
        }
    }

    fun loadTransactionDetails(transaction: MCICustomerTransaction) {
        // Transactions that are not confirmed purchases, or that have no id, post nothing.
        if (transaction.status == MCICustomerTransactionStatus.CONFIRMED && transaction.type == MCICustomerTransactionType.PURCHASE) {
            transaction.id?.let { id ->
                transactionDetails.postValue(ViewState(ViewState.Status.LOADING))
                walletService.getTransactionDetails(id).io()
                    .subscribe(
                        Consumer<MCITransactionDetails> { details ->
                            transactionDetails.postValue(ViewState(ViewState.Status.SUCCESS, details))
                        },
                        Consumer<Throwable> { err ->
                            MerciLogger.debug(throwable = err)
                            transactionDetails.postValue(ViewState(ViewState.Status.ERROR, error = err))
                        }
                    ).addTo(disposables)
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
