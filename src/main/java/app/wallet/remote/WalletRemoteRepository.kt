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
import m.c.b
import m.c.o_2

/**
 * Only requestAccount writes to AccountStorage or WalletSyncManager. Every other method returns
 * the WalletApi result as is.
 */
class WalletRemoteRepository(
    private val walletApi: WalletApi,
    private val localRepository: AccountStorage
) {
    fun createAccountQuiz(
        issuerId: String,
        productId: String
    ): o_2<MCICustomerAccountQuiz> {
        val request = CustomerAccountCreationRequest(issuerId, productId = productId)

        return walletApi.createAccountQuiz(request)
    }

    fun validateAccount(
        quizId: String,
        answers: List<MCICustomerAccountQuizAnswer>
    ): o_2<MCIAccountValidatedResponse> {
        val request = CustomerAccountValidationRequest(quizId, answers)

        return walletApi.validateAccount(request)
    }

    // Stores the fetched account locally and, when sync is set, hands it to the sync manager.
    fun requestAccount(accountId: String, sync: Boolean = true): o_2<MCICustomerAccount> {
        return walletApi.getAccount(accountId)
            .k { account ->
                account.filterWalletActions()
                localRepository.upsertAccount(account)
                // sync defaults to true. Passing false stores the account locally but skips
                // WalletSyncManager.
                if (sync) {
                    WalletSyncManager.syncAccount(account)
                }
            }
    }

    fun getTransactions(
        accountId: String
    ): o_2<List<MCICustomerTransaction>> {
        return walletApi.getTransactions(accountId)
    }

    fun getAccounts(): o_2<List<MCICustomerAccount>> {
        return walletApi.getAccounts()
    }

    fun getIssuerProducts(issuerId: String): o_2<List<MCIIssuerProduct>> {
        return walletApi.getIssuerProducts(issuerId)
    }

    fun getTransactionDetails(transactionId: String): o_2<MCITransactionDetails> {
        return walletApi.getTransactionDetails(transactionId)
    }

    /**
     * This and the other methods returning b below pass the request straight through and store
     * nothing locally.
     */
    fun createDigitalAccount(request: CreateDigitalAccountRequest): b {
        return walletApi.createDigitalAccount(request)
    }

    fun reprocessDigitalAccount(request: CreateDigitalAccountReprocessRequest): b {
        return walletApi.reprocessDigitalAccount(request)
    }

    fun uploadDigitalAccountImage(request: DigitalAccountImageRequest): b {
        return walletApi.uploadDigitalAccountImage(request)
    }

    fun migrateDigitalAccountImage(request: DigitalAccountImageMigrationRequest): b {
        return walletApi.migrateDigitalAccountImage(request)
    }

    fun migrateDigitalAccount(request: DigitalAccountMigrationRequest): b {
        return walletApi.migrateDigitalAccount(request)
    }

    // Once the request completes, the account is fetched again.
    fun refreshAccount(accountId: String): o_2<MCICustomerAccount> {
        // The follow-up requestAccount call uses the default sync = true, so the refetched account
        // is filtered, stored and synced.
        return walletApi.requestAccount(accountId)
            .r(true)
            .n { requestAccount(accountId) }
    }

    /**
     * This is the same chain as refreshAccount but starts from refreshWalletAccount, and the
     * refetch still stores and syncs the account.
     */
    fun refreshAccountFromWallet(accountId: String): o_2<MCICustomerAccount> {
        return walletApi.refreshWalletAccount(accountId)
            .r(true)
            .n { requestAccount(accountId) }
    }

    fun getRegisterDocs(): o_2<List<MCIRegisterDocs>> {
        return walletApi.getRegisterDocs()
    }

    fun agreeRegisterDocs(request: DigitalAccountRegisterDocsAgreementRequest): b {
        return walletApi.agreeRegisterDocs(request)
    }
}
