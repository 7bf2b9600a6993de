/*
 * Runs under WorkManager to refresh accounts from the server, blocking on WalletService's Rx
 * streams. Without a customerAccountId input it fetches all remote accounts. With one, it looks
 * that id up in the cached accounts and refreshes the match, or falls back to a full sync when
 * nothing matches. Any exception becomes a failure whose "error" output holds the exception as
 * Gson JSON, which WalletSyncManager decodes.
 */
package kit.merci.wallet.service.data.sync

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.wallet.core.service.WalletService
import com.google.gson.Gson
import foundation.merci.external.data.model.findAccount
import foundation.merci.external.data.network.exception.MerciHttpException

internal class WalletSyncWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        return try {
            val context = applicationContext
            val walletService = WalletService.newInstance(context)

            val customerAccountId = inputData.getString("customerAccountId")
            return if (customerAccountId == null) {
                syncAllAccounts(walletService)
            } else {
                syncAccount(walletService, customerAccountId)
            }
        } catch (e: RuntimeException) {
            // blockingFirst rethrows checked errors wrapped in a RuntimeException, so a
            // MerciHttpException cause is unwrapped and the manager can decode it as that type.
            val cause = e.cause
            if (cause is MerciHttpException) {
                onFailure(Gson().toJson(cause))
            } else {
                onFailure(Gson().toJson(e))
            }
        } catch (e: Exception) {
            onFailure(Gson().toJson(e))
        }
    }

    @SuppressLint("CheckResult")
    private fun syncAccount(walletService: WalletService, customerAccountId: String): Result {
        val cachedAccounts = walletService.getAccounts().blockingFirst()
        // refreshAccount is called with the id of the account that findAccount returns for the
        // customer account id.
        val accountId = cachedAccounts.findAccount(customerAccountId)?.id
        if (accountId == null) {
            return syncAllAccounts(walletService)
        }

        // Documents are not refreshed; only the first emission is awaited, and an error surfaces
        // as an exception in doWork.
        walletService.refreshAccount(accountId, refreshDocuments = false)
            .blockingFirst()

        return Result.success()
    }

    @SuppressLint("CheckResult")
    private fun syncAllAccounts(walletService: WalletService): Result {
        // The emitted value is ignored; success only means that the first emission arrived without
        // an error.
        walletService.getRemoteAccounts().blockingFirst()
        return Result.success()
    }

    private fun onFailure(exceptionJson: String): Result {
        val data = Data.Builder()
            .putString("error", exceptionJson)
            .build()

        return Result.failure(data)
    }
}
