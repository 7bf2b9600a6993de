/*
 * Keeps the customer's accounts in two process-wide LiveData holders shared by every caller, and
 * refreshes them through WorkManager. start loads the accounts from WalletService once and may
 * enqueue a sync, and enqueueSync does nothing until start has run. Each enqueue marks the state
 * loading, schedules a WalletSyncWorker and observes its WorkInfo. When the work succeeds, the
 * observer reloads the accounts and publishes SUCCESS; when it fails, the observer decodes the
 * worker's JSON error into an ERROR state.
 */
package kit.merci.wallet.service.data.sync

import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.wallet.core.service.WalletService
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.arch.viewmodel.ViewState.Status
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.network.exception.MerciHttpException
import foundation.merci.external.data.parser.createCustomGson
import foundation.merci.external.session.SessionManager
import foundation.merci.external.util.MerciLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Enqueue a job to sync the wallet accounts with the server.
 *
 * If the job is enqueued more than once, it will cancel the previously enqueued ones
 * (OneTimeWorkRequest + cancelPrevious = true).
 *
 * There is a default 30 seconds delay for tasks to retry when failed.
 */
object WalletSyncManager {

    /**
     * Latest account list, set by every load, including the silent one made from start.
     */
    val accounts: MutableLiveData<List<MCICustomerAccount>> = MutableLiveData()
    /**
     * State for the UI; LOADING keeps the previous data, while the ERROR states built by the
     * observer carry no data.
     */
    val accountState: MutableLiveData<ViewState<List<MCICustomerAccount>>> = MutableLiveData()
    /**
     * Never reset, so start runs its body once per process, and enqueueSync is ignored before
     * that.
     */
    private var started = false
    private val disposables = CompositeDisposable()

    fun start(context: Context, enqueue: Boolean = true) {
        if (started) return
        started = true

        // With showSuccess false only accounts is written, so accountState stays unset until a
        // sync finishes.
        loadAccounts(context, false)

        if (enqueue) {
            enqueueSync(context)
        }
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread, because AccountsConsumer
     * assigns LiveData.value, which needs the main thread; errors go only to ErrorLogger.
     */
    private fun loadAccounts(context: Context, showSuccess: Boolean) {
        val walletService = WalletService.newInstance(context)

        walletService.getAccounts()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AccountsConsumer(showSuccess), ErrorLogger)
            .addTo(disposables)
    }

    /**
     * Must run on the main thread, since it assigns accountState.value and calls observeForever.
     */
    @MainThread
    fun enqueueSync(
        context: Context,
        delay: Long = 0,
        delayUnit: TimeUnit = TimeUnit.MILLISECONDS,
        cancelPrevious: Boolean = true,
        customerAccountId: String? = null
    ) {
        if (!started) return

        // Cancelling before the login check means that a call made while logged out still stops
        // pending work.
        if (cancelPrevious) {
            cancelSync(context)
        }

        // No work is enqueued without a logged customer. If a cancelled sync had left the state
        // LOADING, it becomes SUCCESS with the old data, so the UI is not left loading.
        if (!SessionManager.isLoggedCustomer()) {
            if (cancelPrevious && accountState.value?.status == Status.LOADING) {
                accountState.value = ViewState(Status.SUCCESS, accountState.value?.data)
            }
            return
        }

        // Show loading before enqueue to show while delayed
        markLoading()

        // A null customerAccountId makes the worker sync all accounts, otherwise just that one.
        val workRequest = OneTimeWorkRequest.Builder(WalletSyncWorker::class.java)
            .setInitialDelay(delay, delayUnit)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
            .setInputData(Data.Builder().putString("customerAccountId", customerAccountId).build())
            .addTag(TAG)
            .build()

        WorkManager.getInstance(context).enqueue(workRequest)
        // Each enqueue adds its own observer. source is set before observeForever because LiveData
        // may deliver the current value at once, and the observer needs source to detach itself
        // when the work has finished.
        val workInfoLiveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(workRequest.id)
        val workInfoObserver = WorkInfoObserver(context)
        workInfoObserver.source = workInfoLiveData
        workInfoLiveData.observeForever(workInfoObserver)
    }

    fun cancelSync(context: Context) {
        // Cancelled work reports CANCELLED, which only detaches its observer; accountState is left
        // unchanged.
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
    }

    private fun markLoading() {
        // Skips the write when the state is already LOADING, so repeated ENQUEUED and RUNNING
        // updates do not notify observers again.
        if (accountState.value?.status != Status.LOADING) {
            accountState.value = ViewState(Status.LOADING, accountState.value?.data)
        }
    }

    /**
     * Replaces the account with the same id in both holders, posting copies. For example, a list
     * [A, B] and an updated B' posts [A, B']. A null list or an unknown id leaves that holder as
     * it was, and postValue applies the change later.
     */
    fun updateAccount(account: MCICustomerAccount) {
        accounts.value?.toMutableList()?.let { accounts ->
            val index = accounts.indexOfFirst {
                it.id == account.id
            }

            if (index >= 0) {
                accounts[index] = account

                WalletSyncManager.accounts.postValue(accounts)
            }
        }

        accountState.value?.let { value ->
            value.data?.toMutableList()?.let { accounts ->
                val index = accounts.indexOfFirst {
                    it.id == account.id
                }

                if (index >= 0) {
                    accounts[index] = account

                    // Keeps the current status but drops any error.
                    accountState.postValue(ViewState(value.status, accounts, null))
                }
            }
        }
    }

    /**
     * Clears the stored accounts and posts empty lists to both holders; enqueued syncs keep
     * running.
     */
    fun clearCache(context: Context) {
        WalletService.newInstance(context).clearAccounts()
        accountState.postValue(ViewState(Status.SUCCESS, emptyList()))
        accounts.postValue(emptyList())
    }

    private class WorkInfoObserver(private val context: Context) : Observer<WorkInfo> {
        var source: LiveData<WorkInfo>? = null

        override fun onChanged(workInfo: WorkInfo) {
            // SUCCEEDED, FAILED and CANCELLED are finished states, so the observer detaches before
            // it handles the last update.
            if (workInfo.state.isFinished) {
                source?.removeObserver(this)
            }
            when (workInfo.state) {
                // showSuccess true moves accountState from LOADING to SUCCESS with the fresh list.
                WorkInfo.State.SUCCEEDED -> loadAccounts(context, true)
                WorkInfo.State.RUNNING,
                WorkInfo.State.ENQUEUED -> {
                    markLoading()
                }
                WorkInfo.State.FAILED -> {
                    // The worker stores the exception as Gson JSON under "error". It is read first
                    // as MerciHttpException, and if that parse throws JsonSyntaxException, as a
                    // plain Exception.
                    val exceptionJson = workInfo.outputData.getString("error")
                    if (exceptionJson != null) {
                        try {
                            val httpException: MerciHttpException = GsonBuilder().createCustomGson()
                                .fromJson(
                                    exceptionJson,
                                    HttpExceptionType().type
                                )

                            accountState.value = ViewState(Status.ERROR, error = httpException)
                        } catch (e: JsonSyntaxException) {
                            // Create a better way to handle exception types
                            val exception: Exception = GsonBuilder().createCustomGson()
                                .fromJson(exceptionJson, ExceptionType().type)
                            accountState.value =
                                ViewState(Status.ERROR, error = exception)
                        }
                    } else {
                        // A failure without error data still ends the loading state.
                        accountState.value = ViewState(Status.ERROR)
                    }
                }
                else -> {
                    // Nothing to do
                }
            }
        }
    }

    /**
     * Reload failures are only logged, so accountState keeps whatever value it had.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            MerciLogger.debug(throwable = throwable)
        }
    }

    private class AccountsConsumer(
        private val showSuccess: Boolean
    ) : Consumer<List<MCICustomerAccount>> {
        /**
         * Always sets accounts, and sets accountState only when showSuccess is true.
         */
        override fun accept(list: List<MCICustomerAccount>) {
            accounts.value = list
            if (showSuccess) {
                accountState.value = ViewState(Status.SUCCESS, accounts.value)
            }
        }
    }

    private class HttpExceptionType : TypeToken<MerciHttpException>()

    private class ExceptionType : TypeToken<Exception>()

    /**
     * Shared by the enqueue tag and cancelSync, so cancelling reaches every sync request.
     */
    private const val TAG = "WalletSyncManager"
}
