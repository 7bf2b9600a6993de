/*
 * Runs a voucher purchase screen: it loads a voucher for the chosen merchant, keeps the buyer's
 * amount choice, checks a document number and hands a checkout contract to the UI. The merchant,
 * voucher, selected preset index, custom amount, document and checkout module are mutable fields
 * shared by all methods and by the inner VoucherPurchaseFlow. A merchant must be set before
 * startVoucherLoad, and a voucher must be loaded before a preset index resolves to an amount or
 * startPayment can succeed. Results reach the UI only through the LiveData and SingleLiveEvent
 * fields.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.checkout.CheckoutModule
import foundation.merci.external.checkout.CheckoutParam
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.data.model.AmountItem
import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantServiceType
import foundation.merci.external.data.model.MCIVoucher
import foundation.merci.external.data.model.MCIVoucherTransaction
import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.exception.ExceptionType
import foundation.merci.external.session.AuthEventBus
import foundation.merci.external.session.SessionManager
import foundation.merci.external.util.ITableOperation
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.TableOperation
import foundation.merci.external.util.exts.isValidCPF
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.mainThread
import foundation.merci.external.util.exts.toMCILocation

import checkout.flow.CheckoutContract
import checkout.flow.CheckoutTransaction
import checkout.flow.ValidationStatus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kit.merci.marketplace.repository.CustomerVoucherRepository
import kit.merci.marketplace.repository.MerchantVoucherRepository
import kit.merci.marketplace.state.UiState

import io.reactivex.Single

/**
 * The merchant voucher repository serves VOUCHER and UBER merchants and VOUCHER checkouts, while
 * the customer voucher repository serves TV recharge loads and TV or phone recharge checkouts.
 */
open class VoucherViewModel(
        val voucherUseCase: MerchantVoucherRepository,
        val rechargeUseCase: CustomerVoucherRepository): ViewModel() {

    /**
     * Holds the subscriptions from loadVoucher and observeAuthentication, plus any that subclasses
     * add through getDisposables, and is cleared in onCleared.
     */
    private val disposables = CompositeDisposable()
    private var merchant: MCIMerchant? = null
    private var voucher: MCIVoucher? = null
    /**
     * The preset index and the custom amount are kept apart: choosing a preset clears the custom
     * amount, and setting a custom amount resets the index through selectOption(null, ...).
     */
    private var selectedIndex: Int? = null
    private var customAmount: Double? = null
    private var document: String? = null
    /**
     * Defaults to VOUCHER; startPayment copies it into CheckoutParam, and createTransaction later
     * branches on that copy.
     */
    private var checkoutModule: CheckoutModule = CheckoutModule.VOUCHER

    val stateEvent = SingleLiveEvent<UiState>()
    val tableOperation = MutableLiveData<ITableOperation>()
    val customValueOptionEvent = SingleLiveEvent<Boolean>()
    val validationEvent = SingleLiveEvent<Pair<ValidationStatus, Any?>>()
    val transactionEvent = SingleLiveEvent<CheckoutContract<MCIVoucherTransaction>>()
    val refreshEvent = SingleLiveEvent<Boolean>()
    val messageData = MutableLiveData<Any?>()
    val authEvent = MutableLiveData<AuthEventBus>()
    val balanceErrorEvent = SingleLiveEvent<Unit>()
    val accountErrorEvent = SingleLiveEvent<Unit>()
    val invalidInputEvent = SingleLiveEvent<Unit>()
    val transactionState = MutableLiveData<ViewState<MCIVoucherTransaction>>()

    init {
        // Creates a subject whose result is not kept
        PublishSubject.create<Any>()
    }

    val hasAmount: Boolean
        get() = resolveAmount() != null

    /**
     * When the index is the voucher's custom-value option, only customValueOptionEvent is posted
     * and the current selection stays unchanged.
     */
    fun selectOption(index: Int?, notifyTable: Boolean, notifyValue: Boolean) {
        when {
            voucher?.isCustomValueOption(index) == true -> {
                customValueOptionEvent.postValue(true)
            }
            else -> {
                // Clears the custom amount with notify false, so this path posts at most one
                // refresh.
                index?.also { setCustomAmount(null, false) }

                // The old index is kept so the table reloads both the previously and the newly
                // selected rows; the set may hold null, as in setOf(null, 2) for a first selection
                // of row 2.
                val oldIndex = selectedIndex
                selectedIndex = index

                if (notifyTable) {
                    tableOperation.postValue(TableOperation.ReloadItems(setOf(oldIndex, index)))
                }

                if (notifyValue) {
                    refreshEvent.postValue(true)
                }
            }
        }
    }

    /**
     * A custom amount wins over a preset, and a preset's String or AmountItem text is parsed, so
     * "25.50" gives 25.5 while text that is not a plain number gives null.
     */
    fun resolveAmount(): Double? {
        return when {
            customAmount != null -> {
                customAmount
            }
            selectedIndex != null -> {
                voucher?.getAmount(selectedIndex!!)?.let {
                    when(it) {
                        is String -> {
                            it.toDoubleOrNull()
                        }
                        is AmountItem -> {
                            it.amount.toDoubleOrNull()
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * A non-null value resets the preset index and posts a table reload and a refresh; a null
     * value leaves the preset index untouched.
     */
    fun setCustomAmount(value: Double?, notify: Boolean) {
        customAmount = value

        if (value != null) {
            selectOption(null, true, true)
        }

        if (notify) {
            refreshEvent.postValue(true)
        }
    }

    fun setMerchant(merchant: MCIMerchant?) {
        this.merchant = merchant
    }

    fun setCheckoutModule(checkoutModule: CheckoutModule) {
        this.checkoutModule = checkoutModule
    }

    fun setDocument(document: String?) {
        this.document = document
    }

    protected fun setVoucher(voucher: MCIVoucher?) {
        this.voucher = voucher
    }

    /**
     * Posts a new VoucherPurchaseFlow only when the loaded voucher has a transaction id and an
     * amount resolves; otherwise it fires invalidInputEvent instead.
     */
    fun startPayment() {
        val transactionModule = checkoutModule
        val transactionId = voucher?.transactionId
        val amount = resolveAmount()

        if (transactionId != null && amount != null) {
            val param = CheckoutParam(transactionModule, transactionId, amount)
            val transaction = CheckoutTransaction(param, merchant)
            transactionEvent.postValue(VoucherPurchaseFlow(transaction))
        } else {
            invalidInputEvent.call()
        }
    }

    /**
     * A null document is invalid, up to 11 characters is checked with isValidCPF, and any longer
     * string is accepted with no check, so a 14-character value returns true.
     */
    fun isDocumentValid(): Boolean {
        val validDocument = document
        return if (validDocument != null) {
            if (validDocument.length <= 11) {
                validDocument.isValidCPF()
            } else {
                true
            }
        } else {
            false
        }
    }

    /**
     * When createVoucherRequest returns null, nothing is posted. On the main thread Loading is
     * assigned directly, so a second call sees it at once through the guard in
     * createVoucherRequest; postValue would only apply it later.
     */
    protected fun loadVoucher() {
        createVoucherRequest()?.also { request ->
            if (Looper.myLooper() == Looper.getMainLooper()) stateEvent.value = UiState.Loading()
            else stateEvent.postValue(UiState.Loading())
            // The subscribe callbacks use postValue, which is allowed from any thread.
            disposables.add(request.io().subscribe({
                setVoucher(it)
                stateEvent.postValue(UiState.Success())
            }, {
                MerciLogger.debug(throwable = it)
                stateEvent.postValue(UiState.Failure(it))
            }))
        }
    }

    /**
     * Returns null when there is no merchant, when the merchant has no id, when a load is already
     * in Loading state, or when the service type is not VOUCHER, UBER or TV_RECHARGE. The last
     * known location may be null and is passed as is.
     */
    protected open fun createVoucherRequest(): Single<MCIVoucher>? {
        merchant?.also { mci ->
            val merchantId = mci.id

            if (merchantId != null) {
               if (stateEvent.value !is UiState.Loading) {
                   val location = ProfileRepository.lastLocation?.toMCILocation()

                   return when (mci.serviceType) {
                       MCIMerchantServiceType.VOUCHER,
                       MCIMerchantServiceType.UBER -> {
                           voucherUseCase.createVoucher(merchantId, location)
                       }
                       MCIMerchantServiceType.TV_RECHARGE -> {
                           rechargeUseCase.createVoucher(merchantId, location)
                       }
                       else -> {
                           null
                       }
                   }
               }
            }
        }

        return null
    }

    /**
     * Lets subclasses add their own subscriptions so they are cleared with the rest.
     */
    protected fun getDisposables(): CompositeDisposable {
        return disposables
    }

    fun getMerchant(): MCIMerchant? {
        return merchant
    }

    fun getVoucher(): MCIVoucher? {
        return voucher
    }

    fun getSelectedIndex(): Int? {
        return selectedIndex
    }

    fun getDocument(): String? {
        return document
    }

    open fun selectMerchant(value: MCIMerchant?) {
        merchant = value
    }

    /**
     * Throws when no merchant is set; with a merchant set, loadVoucher may still start no request.
     */
    open fun startVoucherLoad() {
        if (merchant != null)
            loadVoucher()
        else throw IllegalArgumentException("No selected merchant")
    }

    /**
     * AUTH_REQUEST is set first, then each session event replaces it, and a stream error becomes
     * AUTH_FAILED; the direct value assignment requires the main thread.
     */
    fun observeAuthentication() {
        authEvent.value = AuthEventBus.AUTH_REQUEST
        disposables.add(SessionManager.observeAuthentication().mainThread().subscribe({
            authEvent.value = it
        }, {
            authEvent.value = AuthEventBus.AUTH_FAILED
        }))
    }

    /**
     * Clears both amount sources without posting a table reload or a refresh, so observers are not
     * told.
     */
    fun resetSelection() {
        customAmount = null
        selectedIndex = null
    }

    fun clearVoucher() {
        voucher = null
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Declared inner so its callbacks can post to this ViewModel's events and use its repositories
     * and document.
     */
    inner class VoucherPurchaseFlow(transaction: CheckoutTransaction) : CheckoutContract<MCIVoucherTransaction>(transaction) {

        /**
         * Keeps only accounts whose product allows the marketplace; an account with no product is
         * dropped.
         */
        override fun filterAccounts(accounts: List<MCICustomerAccount>): List<MCICustomerAccount> {
            val filtered = mutableListOf<MCICustomerAccount>()

            accounts.forEach {
                when {
                    it.product?.allowMarketplace == true -> {
                        filtered.add(it)
                    }
                    else -> {
                        // Ignore
                    }
                }
            }

            return filtered
        }

        override fun getAccountBalance(account: MCICustomerAccount): Double {
            return account.marketPlaceAvailableLimit
        }

        /**
         * Any missing level in the balance chain makes the account invalid.
         */
        override fun isAccountValid(account: MCICustomerAccount): Boolean {
            return account.balance?.limits?.marketPlace?.showDetails ?: false
        }

        override fun onNoActiveAccount() {
            accountErrorEvent.call()
        }

        override fun onNoAccounts() {
            balanceErrorEvent.call()
        }

        override fun onValidationSuccess() {
            validationEvent.postValue(Pair(ValidationStatus.VALIDATION_SUCCESS, null))
        }

        /**
         * Chooses the confirm call from the module captured at startPayment. TV recharge reads the
         * document at confirm time, and a null document or an unhandled module throws
         * ExceptionError synchronously rather than returning a failed Single.
         */
        override fun createTransaction(customer: Customer, token: String, account: MCICustomerAccount?): Single<MCIVoucherTransaction> {
            return when (transaction.param.module) {
                CheckoutModule.TV_RECHARGE -> {
                    val document = getDocument()
                    if (document != null) {
                        return rechargeUseCase.confirmContractVoucher(customer, token, document, transaction)
                    }
                    throw ExceptionError(ExceptionType.UNKNOWN, throwable = Exception())
                }
                CheckoutModule.PHONE_RECHARGE -> {
                    return rechargeUseCase.confirmVoucher(customer, token, transaction)
                }
                CheckoutModule.VOUCHER -> {
                    return voucherUseCase.confirmVoucher(customer, token, transaction)
                }
                else -> {
                    throw ExceptionError(ExceptionType.UNKNOWN, throwable = Exception())
                }
            }
        }

        override fun onUnauthorized() {
            // Starts a new authentication observation, and its events reach the UI through
            // authEvent.
            this@VoucherViewModel.observeAuthentication()
        }

        /**
         * The merchant id comes from ProfileRepository's selected merchant, not from this
         * ViewModel's merchant, and becomes null when none is selected.
         */
        override fun completeTransaction(result: MCIVoucherTransaction) {
            // Completes with the selected merchant
            result.merchantId = ProfileRepository.selectedMerchant?.id
            transactionState.postValue(ViewState(ViewState.Status.SUCCESS, result))
        }
    }
}
