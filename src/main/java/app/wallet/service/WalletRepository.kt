/*
 * Facade over wallet accounts that joins AccountStorage with WalletRemoteRepository. Reading
 * cached accounts and clearing the session touch only local storage. Every other method goes to
 * the remote repository, whose single-account fetches store their result themselves. The
 * account-list fetch is the one case that stores its result here, after filtering each account's
 * wallet actions.
 */
package app.wallet.service

import wallet.account.storage.AccountStorage
import app.wallet.remote.WalletRemoteRepository
import foundation.merci.external.data.model.MCIAccountValidatedResponse
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCICustomerAccountQuiz
import foundation.merci.external.data.model.MCICustomerAccountQuizAnswer
import foundation.merci.external.data.model.MCICustomerTransaction
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.data.model.MCITransactionDetails
import kit.merci.wallet.service.data.network.request.CreateDigitalAccountReprocessRequest
import kit.merci.wallet.service.data.network.request.CreateDigitalAccountRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageMigrationRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountMigrationRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountRegisterDocsAgreementRequest
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs
import io.reactivex.Completable
import io.reactivex.Single

class WalletRepository(
    private val localRepository: AccountStorage,
    private val remoteRepository: WalletRemoteRepository
) {

    fun getCachedAccounts(): Single<List<MCICustomerAccount>> {
        // Makes no network call; the list reflects whatever fetchAccounts or the remote
        // single-account fetch last wrote to storage.
        return localRepository.observeAccounts()
    }

    fun clearSession() {
        // Only the encrypted session is removed; cached accounts stay in storage.
        localRepository.removeEncryptedSession()
    }

    fun getAccount(accountId: String): Single<MCICustomerAccount> {
        // Makes two network calls, a refresh request and then a fetch, and the fetch stores the
        // account and hands it to WalletSyncManager.
        return remoteRepository.refreshAccount(accountId)
    }

    fun getAccountWithSync(accountId: String): Single<MCICustomerAccount> {
        // Same two-step chain, but the first call is refreshWalletAccount.
        return remoteRepository.refreshAccountFromWallet(accountId)
    }

    fun fetchAccount(accountId: String, sync: Boolean): Single<MCICustomerAccount> {
        // A single fetch with no refresh first; the account is stored either way, and sync only
        // controls the WalletSyncManager handoff.
        return remoteRepository.requestAccount(accountId, sync)
    }

    fun getTransactions(accountId: String): Single<List<MCICustomerTransaction>> {
        return remoteRepository.getTransactions(accountId)
    }

    fun fetchAccounts(): Single<List<MCICustomerAccount>> {
        return remoteRepository.getAccounts()
            .doOnSuccess { accounts ->
                accounts.forEach { account ->
                    account.filterWalletActions()
                }
                // The whole list is handed over at once, even when it is empty. This runs only on
                // success, and an exception here becomes the subscriber's error.
                localRepository.storeAccounts(accounts)
            }
    }

    fun createAccountQuiz(
        issuerId: String,
        productId: String
    ): Single<MCICustomerAccountQuiz> {
        return remoteRepository.createAccountQuiz(issuerId, productId)
    }

    /**
     * This and the other Completable methods forward unchanged; completion means only that the
     * server call finished, with no local state touched.
     */
    fun createDigitalAccount(request: CreateDigitalAccountRequest): Completable {
        return remoteRepository.createDigitalAccount(request)
    }

    fun reprocessDigitalAccount(request: CreateDigitalAccountReprocessRequest): Completable {
        return remoteRepository.reprocessDigitalAccount(request)
    }

    fun uploadDigitalAccountImage(request: DigitalAccountImageRequest): Completable {
        return remoteRepository.uploadDigitalAccountImage(request)
    }

    fun migrateDigitalAccountImage(request: DigitalAccountImageMigrationRequest): Completable {
        return remoteRepository.migrateDigitalAccountImage(request)
    }

    fun migrateDigitalAccount(request: DigitalAccountMigrationRequest): Completable {
        return remoteRepository.migrateDigitalAccount(request)
    }

    fun getRegisterDocs(): Single<List<MCIRegisterDocs>> {
        return remoteRepository.getRegisterDocs()
    }

    fun agreeRegisterDocs(request: DigitalAccountRegisterDocsAgreementRequest): Completable {
        return remoteRepository.agreeRegisterDocs(request)
    }

    fun getIssuerProducts(issuerId: String): Single<List<MCIIssuerProduct>> {
        return remoteRepository.getIssuerProducts(issuerId)
    }

    fun getTransactionDetails(transactionId: String): Single<MCITransactionDetails> {
        return remoteRepository.getTransactionDetails(transactionId)
    }

    fun validateAccount(
        quizId: String,
        answers: List<MCICustomerAccountQuizAnswer>
    ): Single<MCIAccountValidatedResponse> {
        // quizId and answers go through unchanged to the remote validation call.
        return remoteRepository.validateAccount(quizId, answers)
    }
}
