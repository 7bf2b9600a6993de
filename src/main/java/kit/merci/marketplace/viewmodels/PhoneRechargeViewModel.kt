/*
 * Runs phone recharge on top of the voucher flow it extends. It picks an operator (merchant) from
 * the cellphone recharge category in the synced cache, checks the customer session, takes a phone
 * number and creates the recharge voucher. Merchant lists are read from
 * FoundationSyncManager.cacheData on every call and filtered by the subcategory that
 * selectMerchant last picked. A number has to be stored through setPhoneNumber before submitPhone
 * validates it and loads the voucher through createVoucherRequest.
 */
package kit.merci.marketplace.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.checkout.CheckoutModule
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.data.model.MCICategoryType
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantCategory
import foundation.merci.external.data.model.MCIMerchantSubCategory
import foundation.merci.external.data.model.MCIVoucher
import foundation.merci.external.session.AuthEventBus
import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.isValidPhone
import foundation.merci.external.util.exts.toMCILocation
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import kit.merci.marketplace.repository.CustomerVoucherRepository
import kit.merci.marketplace.repository.MerchantVoucherRepository
import kit.merci.marketplace.screens.vouchers.VoucherViewModel
import kit.merci.marketplace.state.ContactSource
import kit.merci.marketplace.state.UiState
import java.util.concurrent.TimeUnit

class PhoneRechargeViewModel(
        voucherUseCase: MerchantVoucherRepository,
        rechargeUseCase: CustomerVoucherRepository
) : VoucherViewModel(voucherUseCase, rechargeUseCase) {

    var selectedCategory: MCIMerchantCategory? = null
        private set
    var selectedSubCategory: MCIMerchantSubCategory? = null
        private set

    var maskedPhone: CharSequence? = null
        private set

    val sessionCheckEvent = SingleLiveEvent<Boolean>()
    val stateLiveData = MutableLiveData<UiState>()
    val errorCodeEvent = SingleLiveEvent<Int>()

    // The synced home that holds the categories and their operators.
    @Suppress("UNCHECKED_CAST")
    val categories = FoundationSyncManager.cacheData as LiveData<Any>

    /**
     * Picks the first subcategory of the cellphone recharge category. When the cache has no value,
     * both selections stay null.
     */
    override fun selectMerchant(merchant: MCIMerchant?) {
        setCheckoutModule(CheckoutModule.PHONE_RECHARGE)
        setMerchant(merchant)
        selectedCategory = FoundationSyncManager.cacheData.value?.findCategory(MCICategoryType.CELLPHONE_RECHARGE)
        checkSessionAndPurchase(true)
        selectedSubCategory = selectedCategory?.subcategories?.firstOrNull()
    }

    override fun startVoucherLoad() {
        // One of the two selections is enough to pass this check.
        if (selectedSubCategory == null && getMerchant() == null) {
            throw IllegalArgumentException("No selected subcategory nor merchant")
        }
        // The recharge is created when the number is sent: then the picked credit goes to the
        // checkout; before that (as after a login), the number is asked for.
        if (getVoucher() != null) startPayment() else checkSessionAndPurchase(false)
    }

    /**
     * Does nothing without a merchant. A logged-in customer with delayed true gets true and then
     * false on sessionCheckEvent; with delayed false it gets only false. A guest gets AUTH_REQUEST
     * on authEvent instead.
     */
    private fun checkSessionAndPurchase(delayed: Boolean) {
        if (getMerchant() == null) {
            return
        }

        if (SessionManager.isLoggedCustomer()) {
            if (delayed) {
                sessionCheckEvent.postValue(delayed)
                // Resets the session check flag after one second
                Completable.complete()
                        .delay(1, TimeUnit.SECONDS)
                        .subscribe({ sessionCheckEvent.postValue(false) }, { throwable ->
                            MerciLogger.debug(throwable = throwable)
                        }).addTo(getDisposables())
            } else {
                sessionCheckEvent.postValue(false)
            }
        } else {
            authEvent.value = AuthEventBus.AUTH_REQUEST
        }
    }

    /**
     * Returns null for an out-of-range index or an empty cache rather than throwing; merchantCount
     * gives 0 in the same empty case.
     */
    fun getMerchantAt(index: Int): MCIMerchant? = FoundationSyncManager.cacheData.value?.getMerchants(selectedSubCategory)?.getOrNull(index)

    fun merchantCount(): Int = FoundationSyncManager.cacheData.value?.getMerchants(selectedSubCategory)?.size ?: 0

    /**
     * If the index yields no merchant, the session check returns at once.
     */
    fun selectMerchantAt(index: Int) {
        setMerchant(getMerchantAt(index))
        checkSessionAndPurchase(false)
    }

    /**
     * isPhoneValid and createVoucherRequest read this stored value, not the text passed to
     * submitPhone.
     */
    private var phoneNumber: String = ""

    /**
     * Each edit disables the phone toggle until submitPhone validates again.
     */
    fun setPhoneNumber(value: String) {
        phoneNumber = value
        stateLiveData.postValue(UiState.Toggle(enabled = false, contactSource = ContactSource.PHONE))
    }

    fun isPhoneValid(): Boolean = phoneNumber.isValidPhone()

    /**
     * The argument is kept only as maskedPhone; validity comes from the stored number. An invalid
     * number loads nothing and enables the toggle again.
     */
    fun submitPhone(phone: CharSequence?) {
        if (isPhoneValid()) {
            loadVoucher()
            maskedPhone = phone
            stateLiveData.postValue(UiState.Empty())
        } else {
            stateLiveData.postValue(UiState.Toggle(enabled = true, contactSource = ContactSource.PHONE))
        }
    }

    /**
     * Both updates use postValue, so when they arrive before the main thread runs, observers see
     * only the last one, Idle.
     */
    fun clearPhoneNumber() {
        setPhoneNumber("")
        stateLiveData.postValue(UiState.Idle())
    }

    /**
     * Returns null, so no request is made, when there is no merchant id or while stateEvent is
     * Loading. This keeps a second recharge from starting while one is still loading. The location
     * is null when no profile location is known.
     */
    override fun createVoucherRequest(): Single<MCIVoucher>? {
        val id = getMerchant()?.id
        return if (id != null && stateEvent.value !is UiState.Loading) {
            val location = ProfileRepository.lastLocation?.toMCILocation()
            rechargeUseCase.createRechargeVoucher(id, phoneNumber, location)
        } else {
            null
        }
    }
}
