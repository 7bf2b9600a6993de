/*
 * Exposes wallet account operations to callers by forwarding each call to one WalletRepository,
 * mostly unchanged. The repository is built by the Factory from an AccountStorage and a remote
 * repository that share the same storage instance. Reads return Single and writes return
 * Completable, so nothing runs until the caller subscribes. Quiz validation adds one side effect:
 * after a successful validation, a wallet sync is enqueued on the main thread.
 */
package wallet.account

import android.app.Application
import android.content.Context
import foundation.merci.external.data.model.MCIAccountValidatedResponse
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCICustomerAccountQuiz
import foundation.merci.external.data.model.MCICustomerAccountQuizAnswer
import foundation.merci.external.data.model.MCICustomerTransaction
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.data.model.MCITransactionDetails
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import kit.merci.wallet.service.data.network.request.CreateDigitalAccountReprocessRequest
import kit.merci.wallet.service.data.network.request.CreateDigitalAccountRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageMigrationRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountMigrationRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountRegisterDocsAgreementRequest
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs
import kit.merci.wallet.service.data.sync.WalletSyncManager
import org.jetbrains.anko.runOnUiThread
import app.wallet.api.builder.MobileServicesBuilder
import app.wallet.remote.WalletRemoteRepository
import app.wallet.service.WalletRepository
import wallet.account.storage.AccountStorage

/**
 * The constructor is private, so instances come only from Factory.create, which guarantees the
 * repository wiring below.
 */
class WalletAccounts private constructor(private val useCase: WalletRepository) {

    companion object Factory {

        /**
         * Builds the storage first because both the remote repository and WalletRepository receive
         * the same storage instance. A new graph is created on every call, so callers that want
         * one shared instance must keep the result.
         */
        fun create(context: Context): WalletAccounts {
            val storage = AccountStorage(context)
            val remoteSource = WalletRemoteRepository(MobileServicesBuilder.createWalletApi(context), storage)
            val useCase = WalletRepository(storage, remoteSource)
            return WalletAccounts(useCase)
        }
    }

    /**
     * Goes to the repository's cached-accounts read, unlike getRemoteAccounts, which calls
     * fetchAccounts.
     */
    fun getAccounts(): Single<List<MCICustomerAccount>> {
        return useCase.getCachedAccounts()
    }

    fun clearAccounts() {
        return useCase.clearSession()
    }

    fun getAccount(accountId: String): Single<MCICustomerAccount> {
        return useCase.getAccount(accountId)
    }

    /**
     * fetchAccount maps to getAccountWithSync, and refreshAccount maps to fetchAccount with the
     * caller's isCached flag; the public names differ from the repository names they call.
     */
    fun fetchAccount(accountId: String): Single<MCICustomerAccount> {
        return useCase.getAccountWithSync(accountId)
    }

    fun refreshAccount(accountId: String, isCached: Boolean): Single<MCICustomerAccount> {
        return useCase.fetchAccount(accountId, isCached)
    }

    fun getAccountTransactions(accountId: String): Single<List<MCICustomerTransaction>> {
        return useCase.getTransactions(accountId)
    }

    fun getRemoteAccounts(): Single<List<MCICustomerAccount>> {
        return useCase.fetchAccounts()
    }

    fun getAccountQuiz(issuerId: String, productId: String): Single<MCICustomerAccountQuiz> {
        return useCase.createAccountQuiz(issuerId, productId)
    }

    fun createDigitalAccount(request: CreateDigitalAccountRequest): Completable {
        return useCase.createDigitalAccount(request)
    }

    /**
     * Callers pass only the product id, and it is wrapped into the reprocess request here.
     */
    fun reprocessDigitalAccount(productId: String): Completable {
        return useCase.reprocessDigitalAccount(
                CreateDigitalAccountReprocessRequest(productId)
        )
    }

    fun uploadAccountImage(request: DigitalAccountImageRequest): Completable {
        return useCase.uploadDigitalAccountImage(request)
    }

    fun migrateAccountImage(request: DigitalAccountImageMigrationRequest): Completable {
        return useCase.migrateDigitalAccountImage(request)
    }

    fun migrateAccount(request: DigitalAccountMigrationRequest): Completable {
        return useCase.migrateDigitalAccount(request)
    }

    fun getRegisterDocs(): Single<List<MCIRegisterDocs>> {
        return useCase.getRegisterDocs()
    }

    fun acceptRegisterDocsAgreement(request: DigitalAccountRegisterDocsAgreementRequest): Completable {
        return useCase.agreeRegisterDocs(request)
    }

    fun getIssuerProducts(issuerId: String): Single<List<MCIIssuerProduct>> {
        return useCase.getIssuerProducts(issuerId)
    }

    fun getTransactionDetails(transactionId: String): Single<MCITransactionDetails> {
        return useCase.getTransactionDetails(transactionId)
    }

    /**
     * The application is taken only so the success handler can reach a Context for scheduling the
     * sync.
     */
    fun validateAccountQuiz(quizId: String,
                            answers: List<MCICustomerAccountQuizAnswer>,
                            application: Application
    ): Single<MCIAccountValidatedResponse> {

        // doOnSuccess runs the handler before the value reaches the subscriber and only on
        // success, so an error emission enqueues no sync. The handler ignores the response
        // content, so any successful validation result triggers it.
        return useCase.validateAccount(quizId, answers)
                .doOnSuccess(QuizResultHandler(application))
    }

    /**
     * Consumer on the validation Single that reacts to a success by scheduling a wallet sync.
     */
    private class QuizResultHandler(private val application: Application) : Consumer<MCIAccountValidatedResponse> {

        /**
         * Anko's runOnUiThread runs the block on the main thread, calling it directly when already
         * there, so enqueueSync is always invoked from the main thread whatever scheduler emitted
         * the result.
         */
        override fun accept(t: MCIAccountValidatedResponse?) =
                application.runOnUiThread { WalletSyncManager.enqueueSync(application) }
    }
}
