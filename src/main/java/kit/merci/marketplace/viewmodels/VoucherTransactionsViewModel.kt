/*
 * Loads a merchant's voucher or recharge transactions and turns them into one display list, with a
 * date entry before each month's first transaction. The service type picks the repository call.
 * load stores the merchant that getMerchantForTransaction falls back on. Results and
 * non-unauthorized errors arrive as one-shot ViewState events.
 */
package kit.merci.marketplace.viewmodels

import androidx.lifecycle.ViewModel
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.checkout.CheckoutModule
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantServiceType
import foundation.merci.external.data.model.MCIVoucherTransaction
import foundation.merci.external.data.network.exception.MerciHttpErrorType
import foundation.merci.external.data.network.exception.MerciHttpException
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import io.reactivex.disposables.CompositeDisposable
import kit.merci.marketplace.repository.CustomerVoucherRepository
import kit.merci.marketplace.repository.MerchantVoucherRepository
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.functions.Consumer
import java.util.Calendar

internal class VoucherTransactionsViewModel(
    private val voucherUseCase: MerchantVoucherRepository,
    private val rechargeUseCase: CustomerVoucherRepository
) : ViewModel() {
    private val disposables = CompositeDisposable()

    val transactionsState = SingleLiveEvent<ViewState<List<Any>>>()

    var merchant: MCIMerchant? = null
        private set

    /**
     * VOUCHER, UBER and TV_RECHARGE need a merchant id and give null without one;
     * CELLPHONE_RECHARGE fetches recharge transactions with no merchant; any other type, or null,
     * gives null.
     */
    private fun loadTransactions(serviceType: MCIMerchantServiceType?): Single<List<MCIVoucherTransaction>>? = when (serviceType) {
        MCIMerchantServiceType.VOUCHER, MCIMerchantServiceType.UBER -> {
            merchant?.id?.let { voucherUseCase.getMerchantVoucherTransactions(it) }
        }
        MCIMerchantServiceType.TV_RECHARGE -> {
            merchant?.id?.let { rechargeUseCase.getMerchantVoucherTransactions(it) }
        }
        MCIMerchantServiceType.CELLPHONE_RECHARGE -> {
            rechargeUseCase.getVoucherTransactions()
        }
        else -> null
    }

    /**
     * Phone recharge transactions look up their own merchant by merchantId in the cached customer
     * home; every other checkout mode uses the merchant last passed to load.
     */
    fun getMerchantForTransaction(transaction: MCIVoucherTransaction): MCIMerchant? = when (transaction.checkoutMode()) {
        CheckoutModule.PHONE_RECHARGE -> {
            (FoundationSyncManager.cacheData.value as? MCICustomerHome)?.getMerchant(transaction.merchantId)
        }
        else -> merchant
    }

    fun load(merchant: MCIMerchant?, type: MCIMerchantServiceType?) {
        this.merchant = merchant

        // The merchant's own service type wins; the type argument is used only when the merchant
        // or its type is null. If no request can be built, nothing is posted, not even LOADING.
        val serviceType = merchant?.serviceType ?: type
        loadTransactions(serviceType)?.let {
            transactionsState.postValue(ViewState(ViewState.Status.LOADING))
            it.io().subscribe(
                Consumer<List<MCIVoucherTransaction>> { transactions ->
                    val ts = ArrayList<Any>()

                    // Insert the date before the first transaction of each month
                    var previous: String? = null
                    val calendar = Calendar.getInstance()
                    // A header is added only when the month differs from the previous dated
                    // transaction, so [a, b, c] with a and b in one month and c in the next gives
                    // [dateA, a, b, dateC, c]. A transaction without createdAt is added with no
                    // header and leaves previous unchanged.
                    transactions.forEach { transaction ->
                        transaction.createdAt?.let { date ->
                            calendar.time = date
                            // Calendar.MONTH is zero-based and is joined with the year as text
                            // only to compare months.
                            val key = "" + calendar[Calendar.MONTH] + calendar[Calendar.YEAR]
                            if (key != previous) {
                                ts.add(date)
                                previous = key
                            }
                            ts.add(transaction)
                        } ?: ts.add(transaction)
                    }
                    transactionsState.postValue(ViewState(ViewState.Status.SUCCESS, ts))
                },
                Consumer<Throwable> { ex ->
                    MerciLogger.debug(throwable = ex)
                    // Unauthorized errors post nothing, so observers are left with the earlier
                    // LOADING.
                    if (MerciHttpException.getErrorType(ex) != MerciHttpErrorType.SERVER_ERROR_UNAUTHORIZED) {
                        transactionsState.postValue(ViewState(ViewState.Status.ERROR, error = ex))
                    }
                }
            ).addTo(disposables)
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
