/*
 * Builds the marketplace kit's view models from the Application and wires each one to its
 * repositories, remote sources and the services API. FoundationPreferences and the marketplace API
 * are created on every create call, whichever class is asked for. Each voucher-related view model
 * gets its own new repositories around that API.
 */
package kit.merci.marketplace.viewmodels

import android.app.Application
import androidx.lifecycle.ViewModel
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory
import foundation.merci.external.data.FoundationPreferences
import foundation.merci.external.service.FoundationService
import kit.merci.marketplace.api.MobileServicesBuilder
import kit.merci.marketplace.remote.CustomerVoucherRemoteSource
import kit.merci.marketplace.remote.MerchantVoucherRemoteSource
import kit.merci.marketplace.repository.CustomerVoucherRepository
import kit.merci.marketplace.repository.MerchantVoucherRepository
import kit.merci.marketplace.repository.StoreRepository
import kit.merci.marketplace.screens.vouchers.VoucherViewModel
import wallet.account.WalletAccounts

class ViewModelFactory(application: Application) : BaseViewModelFactory(application) {

    /**
     * Branches are tried in order, and each one tests whether the listed class is a subtype of
     * modelClass. Asking for PhoneRechargeViewModel skips the VoucherViewModel branch, because its
     * parent cannot be assigned to it. Asking for ViewModel itself returns an EventViewModel.
     * Unknown classes throw IllegalArgumentException, and the result is cast to T unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val preferences = FoundationPreferences(application)
        val marketplaceApi = MobileServicesBuilder.createServicesApi(application)

        return when {
            modelClass.isAssignableFrom(EventViewModel::class.java) -> EventViewModel()
            modelClass.isAssignableFrom(MerchantListViewModel::class.java) ->
                MerchantListViewModel(StoreRepository.create(application))
            modelClass.isAssignableFrom(WalletViewModel::class.java) -> {
                val settings = FoundationService.newInstance(application).settings
                WalletViewModel(WalletAccounts.create(application), settings)
            }
            modelClass.isAssignableFrom(VoucherViewModel::class.java) ->
                VoucherViewModel(MerchantVoucherRepository(MerchantVoucherRemoteSource(marketplaceApi)),
                        CustomerVoucherRepository(CustomerVoucherRemoteSource(marketplaceApi)))
            modelClass.isAssignableFrom(PhoneRechargeViewModel::class.java) ->
                PhoneRechargeViewModel(MerchantVoucherRepository(MerchantVoucherRemoteSource(marketplaceApi)),
                        CustomerVoucherRepository(CustomerVoucherRemoteSource(marketplaceApi)))
            modelClass.isAssignableFrom(WebCheckoutViewModel::class.java) ->
                WebCheckoutViewModel(WalletAccounts.create(application),
                        preferences)
            modelClass.isAssignableFrom(VoucherTransactionsViewModel::class.java) ->
                VoucherTransactionsViewModel(MerchantVoucherRepository(MerchantVoucherRemoteSource(marketplaceApi)),
                        CustomerVoucherRepository(CustomerVoucherRemoteSource(marketplaceApi)))
            else -> throw IllegalArgumentException("ViewModel Class not found!!.")
        } as T
    }
}
