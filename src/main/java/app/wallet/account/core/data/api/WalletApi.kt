/*
 * Declares Retrofit endpoints for the customer's accounts and transactions, issuer products, the
 * account creation quiz, and digital account creation, image upload, migration and register docs.
 * Each call returns an RxJava 2 Single or Completable that sends nothing until it is subscribed to
 * and sends a new request on each subscription. A Single emits the parsed body and a Completable
 * reports only success. A non-2xx response reaches the subscriber as an error.
 */
package app.wallet.account.core.data.api

import foundation.merci.external.data.model.MCIAccountValidatedResponse
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCICustomerAccountQuiz
import foundation.merci.external.data.model.MCICustomerTransaction
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.data.model.MCITransactionDetails
import foundation.merci.external.data.network.request.CustomerAccountCreationRequest
import foundation.merci.external.data.network.request.CustomerAccountValidationRequest
import io.reactivex.Completable
import io.reactivex.Single
import kit.merci.wallet.service.data.network.request.CreateDigitalAccountReprocessRequest
import kit.merci.wallet.service.data.network.request.CreateDigitalAccountRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageMigrationRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountMigrationRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountRegisterDocsAgreementRequest
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The customer's wallet: accounts, their transactions, account creation and digital account
 * documents. Paths start with a slash, so they resolve from the host root.
 */
interface WalletApi {

    @GET("/api/v1/customers/accounts")
    fun getAccounts(): Single<List<MCICustomerAccount>>

    /**
     * Retrofit URL-encodes the path value, so an id like a/b is sent as a%2Fb and stays one path
     * segment.
     */
    @GET("/api/v1/customers/accounts/{account-id}")
    fun getAccount(@Path("account-id") accountId: String): Single<MCICustomerAccount>

    /**
     * Asks the backend to update the account from its issuer; the account is read afterwards.
     */
    @POST("/api/v1/customers/accounts/{account-id}/refresh")
    fun requestAccount(@Path("account-id") accountId: String): Completable

    /**
     * Same as requestAccount, through the wallet (balance and limits).
     */
    @POST("/api/v1/customers/wallet/accounts/{account-id}/refresh")
    fun refreshWalletAccount(@Path("account-id") accountId: String): Completable

    /**
     * Transactions are listed per account, while getTransactionDetails below reads one transaction
     * by its own id, without the account.
     */
    @GET("/api/v1/customers/accounts/{account-id}/transactions")
    fun getTransactions(@Path("account-id") accountId: String): Single<List<MCICustomerTransaction>>

    @GET("/api/v1/customers/transactions/{transaction-id}")
    fun getTransactionDetails(@Path("transaction-id") transactionId: String): Single<MCITransactionDetails>

    @GET("/api/v1/customers/issuers/{issuer-id}/products")
    fun getIssuerProducts(@Path("issuer-id") issuerId: String): Single<List<MCIIssuerProduct>>

    /**
     * createAccountQuiz returns a quiz model, and validateAccount posts a separate validation
     * request; the interface itself does not tie the two calls together.
     */
    @POST("/api/v1/customers/accounts/quiz")
    fun createAccountQuiz(@Body request: CustomerAccountCreationRequest): Single<MCICustomerAccountQuiz>

    @POST("/api/v1/customers/accounts/quiz/validation")
    fun validateAccount(@Body request: CustomerAccountValidationRequest): Single<MCIAccountValidatedResponse>

    @POST("/api/v1/customers/digital-accounts")
    fun createDigitalAccount(@Body request: CreateDigitalAccountRequest): Completable

    /**
     * Reprocessing posts to its own path with its own request type and, like createDigitalAccount,
     * returns only completion.
     */
    @POST("/api/v1/customers/digital-accounts/reprocess")
    fun reprocessDigitalAccount(@Body request: CreateDigitalAccountReprocessRequest): Completable

    @POST("/api/v1/customers/digital-accounts/images")
    fun uploadDigitalAccountImage(@Body request: DigitalAccountImageRequest): Completable

    /**
     * Migration images and new account images go to separate paths with separate request types;
     * migrateDigitalAccount below sends the migration request itself.
     */
    @POST("/api/v1/customers/digital-accounts/migration/images")
    fun migrateDigitalAccountImage(@Body request: DigitalAccountImageMigrationRequest): Completable

    @POST("/api/v1/customers/digital-accounts/migration")
    fun migrateDigitalAccount(@Body request: DigitalAccountMigrationRequest): Completable

    @GET("/api/v1/customers/register-docs")
    fun getRegisterDocs(): Single<List<MCIRegisterDocs>>

    /**
     * The register docs are read as a list and agreed to by a separate POST that returns only
     * completion.
     */
    @POST("/api/v1/customers/register-docs/agreement")
    fun agreeRegisterDocs(@Body request: DigitalAccountRegisterDocsAgreementRequest): Completable
}
