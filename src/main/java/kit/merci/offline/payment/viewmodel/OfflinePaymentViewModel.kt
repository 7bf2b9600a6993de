/*
 * Drives the offline payment screens: it loads nearby establishments, submits scanned QR codes as
 * payments, and runs checkout transactions in reader or writer mode. Results reach the UI only
 * through LiveData and SingleLiveEvent getters carrying ViewState wrappers or status pairs.
 * lastLocation is shared: refreshEstablishments and setLocation store it, and submitQrCode needs
 * it. A writer-mode checkout selects an account, which starts a once-per-second token stream, and
 * onCleared releases every subscription.
 */
package kit.merci.offline.payment.viewmodel

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import checkout.flow.CheckoutContract
import checkout.flow.CheckoutTransaction
import checkout.flow.ValidationStatus
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.checkout.CheckoutModule
import foundation.merci.external.checkout.CheckoutParam
import foundation.merci.external.data.FoundationPreferences
import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.MCIAccountType
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCIEstablishment
import foundation.merci.external.data.model.Transaction
import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.toMCILocation
import kit.merci.offline.payment.prefs.firstaccess.FirstAccessPreferences
import kit.merci.offline.payment.repository.OfflinePaymentRepository
import kit.merci.wallet.service.data.network.request.ConfirmPaymentRequest
import kit.merci.wallet.service.data.network.request.CreatePaymentRequest
import kit.merci.wallet.service.data.network.response.MCIPayPurchaseDataResponse
import kit.merci.wallet.service.data.sync.WalletSyncManager
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class OfflinePaymentViewModel(
    private val repository: OfflinePaymentRepository,
    private val offlineSettings: FirstAccessPreferences,
    private val foundationPreferences: FoundationPreferences
) : ViewModel() {

    /**
     * Account whose token the refresh loop reads; set only by selectAccount, from a writer-mode
     * checkout.
     */
    private var selectedAccount: MCICustomerAccount? = null

    /**
     * Holds the establishment and QR payment requests so onCleared can cancel them; the token loop
     * is kept separately.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Nullable so clearPaymentState can reset it after a result has been handled.
     */
    private val paymentDataState = MutableLiveData<ViewState<MCIPayPurchaseDataResponse>?>()

    private val establishmentsState = MutableLiveData<ViewState<List<MCIEstablishment>>>()
    private var establishments: List<MCIEstablishment> = listOf()
        set(value) {
            field = value
        }

    /**
     * Used both to skip repeat establishment loads and as the location sent with a QR payment.
     */
    private var lastLocation: Location? = null

    /**
     * Pairs a checkout status with an optional payload; only TRANSACTION_SUCCESS carries a result,
     * all others carry null.
     */
    private val transactionEvent = MutableLiveData<Pair<ValidationStatus, Any?>>()

    /**
     * Emits the cpf-plus-password string and the bare password on each token tick.
     */
    private val confirmationEvent = SingleLiveEvent<Pair<String, String>>()
    /**
     * Handle for the token refresh interval; non-null means the loop already runs, and it is never
     * reset to null.
     */
    private var locationSubscription: io.reactivex.disposables.Disposable? = null

    private val remainingSeconds = SingleLiveEvent<Int>()

    private val accountEvent = SingleLiveEvent<MCICustomerAccount>()

    // Emits the selected account's token password and remaining seconds once per second
    private fun startTokenRefresh() {
        // Keeps a single interval alive; a later account selection only swaps selectedAccount,
        // which the running loop picks up on its next tick.
        if (locationSubscription != null)
            return

        // With an initial delay of 0 and a period of 1, the first tick fires immediately, then one
        // every second, for an effectively unbounded count.
        locationSubscription = Observable
            .intervalRange(0L, Long.MAX_VALUE, 0L, 1L, TimeUnit.SECONDS)
            .io()
            .subscribe({
                // Ticks that arrive before an account is chosen, or for an account without a
                // token, emit nothing.
                val localAccount = selectedAccount ?: return@subscribe
                val token = localAccount.token ?: return@subscribe
                val password = token.getPassword(foundationPreferences)

                val cpf = StringBuilder()
                    .append(SessionManager.session?.customer?.cpf)
                    .append(password)
                    .toString()

                confirmationEvent.postValue(Pair(cpf, password))
                remainingSeconds.postValue(token.getRemainingSeconds(foundationPreferences))
            }, ErrorLogger)
    }

    /**
     * The account is stored before the loop starts, so the loop's ticks can already read it.
     */
    private fun selectAccount(value:MCICustomerAccount){
        selectedAccount = value
        startTokenRefresh()
        accountEvent.postValue(value)
    }

    fun clearPaymentState() = paymentDataState.postValue(null)

    /**
     * Skips the request only when the coordinates equal lastLocation and the last load succeeded.
     * For example, a repeat call at the same point after SUCCESS returns, while one after ERROR or
     * during LOADING reloads. A null location always reloads.
     */
    fun refreshEstablishments(location: Location?) {
        val localLocation = location
        if (localLocation != null &&
            localLocation.latitude == lastLocation?.latitude &&
            localLocation.longitude == lastLocation?.longitude &&
            establishmentsState.value?.status == ViewState.Status.SUCCESS
        ) {
            return
        }

        // Stored before the result arrives, so even a failed load updates the location that
        // submitQrCode later uses.
        lastLocation = location
        establishmentsState.postValue(ViewState(ViewState.Status.LOADING))

        val mciLocation = location?.toMCILocation()
        val subscription = repository.loadEstablishments(mciLocation)
            .io()
            .subscribe({ items ->
                establishments = items
                establishmentsState.postValue(ViewState(ViewState.Status.SUCCESS, items))
            }, { error ->
                establishmentsState.postValue(ViewState(ViewState.Status.ERROR, error = error))
                MerciLogger.debug(error = error)
            })
        disposables.add(subscription)
    }

    fun getCustomerCpf(): String {
        // Returns the session customer's cpf, or a fixed default string when there is no session
        // or customer.
        return SessionManager.session?.customer?.cpf ?: "00000000000"
    }

    /**
     * Wraps a CheckoutTransaction that asks for a password and does not process automatically. The
     * defaults use transaction id "payment", amount 0.0, and only DIGITAL and PRIVATE_LABEL
     * accounts.
     */
    fun createTransaction(
        type: OfflineMode,
        transactionId: String = "payment",
        amount: Double = 0.0,
        accounts: Array<MCIAccountType> = arrayOf(
            MCIAccountType.DIGITAL,
            MCIAccountType.PRIVATE_LABEL
        )
    ): PaymentTransaction {
        // Only OfflineWriterMode picks the writer module; every other mode goes to the reader
        // module.
        val module = if (type is OfflineWriterMode)
            CheckoutModule.OFFLINE_PAYMENT_WRITER
        else
            CheckoutModule.OFFLINE_PAYMENT_READER

        val param = CheckoutParam(
            module = module,
            transactionId = transactionId,
            amount = amount,
            accountTypes = *accounts
        )
        val transaction = CheckoutTransaction(
            param,
            shouldAskForPassword = true,
            processTransactionAutomaticallyIfPossible = false
        )
        return PaymentTransaction(type, transaction)
    }

    /**
     * Inner, so its callbacks reach the view model's repository, selectAccount and
     * transactionEvent directly.
     */
    inner class PaymentTransaction(
        private val mode: OfflineMode,
        transaction: CheckoutTransaction
    ) : CheckoutContract<OfflinePaymentResult>(transaction) {

        override fun filterAccounts(accounts: List<MCICustomerAccount>): List<MCICustomerAccount> {
            // Drops accounts whose product is null as well as those whose product disallows
            // payment.
            return accounts.filter { it.product?.allowPayment ?: false }
        }

        override fun getAccountBalance(account: MCICustomerAccount): Double {
            return account.paymentAvailableLimit
        }

        override fun isAccountValid(account: MCICustomerAccount): Boolean {
            // A missing balance, limits or payment entry makes the account invalid.
            return account.balance?.limits?.payment?.showDetails ?: false
        }

        override fun createTransaction(
            customer: Customer,
            token: String,
            account: MCICustomerAccount?
        ): Single<OfflinePaymentResult> {
            // A null account fails the returned Single with IllegalArgumentException rather than
            // throwing.
            val localAccount = account
                ?: return Single.error(IllegalArgumentException("account is null"))

            return when (mode) {
                is OfflineReaderMode -> {
                    val cpf = SessionManager.session?.customer?.cpf ?: ""
                    // Reader mode confirms the scanned payment on the server, sending the cpf and
                    // the checkout token under this transaction's id. The JSON response is dropped
                    // and replaced by an empty result.
                    repository.confirmPayment(
                        transactionId = transaction.param.transactionId,
                        payment = ConfirmPaymentRequest(cpf, token)
                    ).io().map { OfflinePaymentResult() }
                }

                is OfflineWriterMode -> {
                    // Writer mode makes no network call: it selects the account, which starts the
                    // token loop, and succeeds at once.
                    selectAccount(localAccount)
                    Single.just(OfflinePaymentResult())
                }
            }
        }

        override fun onValidationSuccess() {
            transactionEvent.postValue(Pair(ValidationStatus.VALIDATION_SUCCESS, null))
        }

        override fun onNoActiveAccount() {
            transactionEvent.postValue(Pair(ValidationStatus.NO_ACTIVE_ACCOUNT, null))
        }

        override fun onNoAccounts() {
            transactionEvent.postValue(Pair(ValidationStatus.NO_ACCOUNTS, null))
        }

        override fun onUnauthorized() {
            transactionEvent.postValue(Pair(ValidationStatus.UNAUTHORIZED, null))
        }

        override fun completeTransaction(result: OfflinePaymentResult) {
            transactionEvent.postValue(Pair(ValidationStatus.TRANSACTION_SUCCESS, result))
        }
    }

    fun getTransactionEvent() = transactionEvent

    fun getPaymentDataState() = paymentDataState

    inner class OfflinePaymentResult : Transaction

    fun getEstablishmentsState() = establishmentsState

    fun getPayableAccounts(): List<MCICustomerAccount> {
        // A missing account list gives an empty result; an account is kept only if it is active
        // and has a product that allows payment.
        val availableAccounts = WalletSyncManager.accounts.value ?: emptyList()
        return availableAccounts.filter {
            val product = it.product
            it.isActive && product != null && product.allowPayment
        }
    }

    fun getRemainingSeconds() = remainingSeconds

    fun getConfirmationEvent() = confirmationEvent

    fun isOfflineEnabled(): Boolean {
        // The answer comes from FirstAccessPreferences.consumeFirstAccess rather than from any
        // state held here.
        return offlineSettings.consumeFirstAccess()
    }

    fun isQrReadingEnabled(): Boolean {
        // A missing level anywhere in the synced settings counts as disabled.
        return FoundationSyncManager.settingsAvailability?.payment?.qrCode?.reading?.enabled
            ?: false
    }

    fun isQrWritingEnabled(): Boolean {
        return FoundationSyncManager.settingsAvailability?.payment?.qrCode?.writing?.enabled
            ?: false
    }

    fun submitQrCode(qrcode: String) {
        // With no stored location nothing happens and no LOADING or ERROR state is posted, so a
        // location must be set first.
        lastLocation?.toMCILocation()?.let { location ->
            paymentDataState.value = ViewState(ViewState.Status.LOADING)
            // LOADING was just set with setValue, which LiveData allows only on the main thread;
            // results come back through postValue.
            val subscription = repository.createPayment(
                CreatePaymentRequest(
                    qrcode = qrcode,
                    location = location
                )
            ).io()
                .subscribe(
                    { response ->
                        paymentDataState.postValue(
                            ViewState(
                                ViewState.Status.SUCCESS,
                                response
                            )
                        )
                    },
                    { e ->
                        paymentDataState.postValue(ViewState(ViewState.Status.ERROR, error = e))
                        MerciLogger.debug(error = e)
                    }
                )
            disposables.add(subscription)
        }
    }

    fun setLocation(newLocation: Location) {
        lastLocation = newLocation
    }

    fun getSelectedAccount() = selectedAccount

    fun getAccountEvent() = accountEvent

    override fun onCleared() {
        // clear cancels pending requests; the token loop is not in the composite, so it is
        // disposed on its own.
        disposables.clear()
        locationSubscription?.dispose()
        super.onCleared()
    }
}
