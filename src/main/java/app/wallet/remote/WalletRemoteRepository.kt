/*
 * Wraps WalletApi as RxJava Single and Completable calls for onboarding quizzes, account and
 * transaction reads, digital-account requests and register-doc agreement. Most methods forward the
 * call unchanged. Only the single-account fetch has a side effect: it calls filterWalletActions on
 * the result, upserts it into AccountStorage and optionally passes it to WalletSyncManager. The
 * two refresh methods chain a server refresh into that fetch, so a successful refresh always ends
 * with storage updated.
 */
package app.wallet.remote

import app.wallet.account.core.data.api.WalletApi
import wallet.account.storage.AccountStorage
import foundation.merci.external.data.model.MCIAccountValidatedResponse
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCICustomerAccountQuiz
import foundation.merci.external.data.model.MCICustomerAccountQuizAnswer
import foundation.merci.external.data.model.MCICustomerTransaction
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.data.model.MCITransactionDetails
import foundation.merci.external.data.network.request.CustomerAccountCreationRequest
import foundation.merci.external.data.network.request.CustomerAccountValidationRequest
import kit.merci.wallet.service.data.network.request.CreateDigitalAccountReprocessRequest
import kit.merci.wallet.service.data.network.request.CreateDigitalAccountRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageMigrationRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountMigrationRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountRegisterDocsAgreementRequest
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs
import kit.merci.wallet.service.data.sync.WalletSyncManager
import io.reactivex.Completable
import io.reactivex.Single

/**
 * localRepository is written only by requestAccount; every other method uses walletApi alone.
 */
class WalletRemoteRepository(
    private val walletApi: WalletApi,
    private val localRepository: AccountStorage
) {
    fun createAccountQuiz(
        issuerId: String,
        productId: String
    ): Single<MCICustomerAccountQuiz> {
        // Only issuerId and productId are set here; any other constructor parameters keep their
        // defaults.
        val request = CustomerAccountCreationRequest(issuerId, productId = productId)

        return walletApi.createAccountQuiz(request)
    }

    fun validateAccount(
        quizId: String,
        answers: List<MCICustomerAccountQuizAnswer>
    ): Single<MCIAccountValidatedResponse> {
        // Answers are sent as given; nothing here checks them against the quiz or rejects an empty
        // list.
        val request = CustomerAccountValidationRequest(quizId, answers)

        return walletApi.validateAccount(request)
    }

    // Stores the fetched account locally and, when sync is set, hands it to the sync manager.
    fun requestAccount(accountId: String, sync: Boolean = true): Single<MCICustomerAccount> {
        // The side effects sit in doOnSuccess, so they run only when the fetch succeeds, and again
        // on every new subscription; a failed fetch stores nothing.
        return walletApi.getAccount(accountId)
            .doOnSuccess { account ->
                account.filterWalletActions()
                // If this throws, RxJava turns the exception into an error for the subscriber
                // instead of emitting the account.
                localRepository.upsertAccount(account)
                // fetchAccount in WalletRepository can pass false to store the account without
                // notifying WalletSyncManager.
                if (sync) {
                    WalletSyncManager.updateAccount(account)
                }
            }
    }

    fun getTransactions(
        accountId: String
    ): Single<List<MCICustomerTransaction>> {
        return walletApi.getTransactions(accountId)
    }

    /**
     * Unlike requestAccount, this stores nothing; WalletRepository.fetchAccounts does the
     * filtering and storing for the list.
     */
    fun getAccounts(): Single<List<MCICustomerAccount>> {
        return walletApi.getAccounts()
    }

    fun getIssuerProducts(issuerId: String): Single<List<MCIIssuerProduct>> {
        return walletApi.getIssuerProducts(issuerId)
    }

    fun getTransactionDetails(transactionId: String): Single<MCITransactionDetails> {
        return walletApi.getTransactionDetails(transactionId)
    }

    /**
     * This and the other methods returning Completable below pass the request straight through and store
     * nothing locally.
     */
    fun createDigitalAccount(request: CreateDigitalAccountRequest): Completable {
        return walletApi.createDigitalAccount(request)
    }

    fun reprocessDigitalAccount(request: CreateDigitalAccountReprocessRequest): Completable {
        return walletApi.reprocessDigitalAccount(request)
    }

    fun uploadDigitalAccountImage(request: DigitalAccountImageRequest): Completable {
        return walletApi.uploadDigitalAccountImage(request)
    }

    fun migrateDigitalAccountImage(request: DigitalAccountImageMigrationRequest): Completable {
        return walletApi.migrateDigitalAccountImage(request)
    }

    fun migrateDigitalAccount(request: DigitalAccountMigrationRequest): Completable {
        return walletApi.migrateDigitalAccount(request)
    }

    // Once the request completes, the account is fetched again.
    fun refreshAccount(accountId: String): Single<MCICustomerAccount> {
        // toSingleDefault turns completion into a value so flatMap can chain the fetch; the true
        // itself is ignored. If the request fails, the fetch never runs and that error reaches the
        // subscriber.
        return walletApi.requestAccount(accountId)
            .toSingleDefault(true)
            .flatMap { requestAccount(accountId) }
    }

    fun refreshAccountFromWallet(accountId: String): Single<MCICustomerAccount> {
        // Same chain as refreshAccount but triggered by refreshWalletAccount; the follow-up fetch
        // uses the default sync of true.
        return walletApi.refreshWalletAccount(accountId)
            .toSingleDefault(true)
            .flatMap { requestAccount(accountId) }
    }

    fun getRegisterDocs(): Single<List<MCIRegisterDocs>> {
        return walletApi.getRegisterDocs()
    }

    fun agreeRegisterDocs(request: DigitalAccountRegisterDocsAgreementRequest): Completable {
        return walletApi.agreeRegisterDocs(request)
    }
}
