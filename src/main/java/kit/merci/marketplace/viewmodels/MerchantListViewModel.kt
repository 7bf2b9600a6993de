/*
 * Backs a merchant list screen. It reads merchants and subcategories for the category selected in
 * ProfileRepository from the cached customer home. It loads a merchant's nearby stores through
 * StoreRepository and emits one-shot events for store loading state and for merchant navigation.
 * Store requests are held in a CompositeDisposable that is cleared with the ViewModel.
 */
package kit.merci.marketplace.viewmodels

import android.location.Location
import androidx.lifecycle.ViewModel
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantSubCategory
import foundation.merci.external.navigation.BaseNavigation
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.util.exts.io
import io.reactivex.disposables.CompositeDisposable
import kit.merci.marketplace.data.model.MCIMerchantStore
import kit.merci.marketplace.repository.StoreRepository
import kit.merci.marketplace.state.Route
import io.reactivex.rxkotlin.addTo
import io.reactivex.functions.Consumer

class MerchantListViewModel(private val useCase: StoreRepository) : ViewModel() {
    private val disposables = CompositeDisposable()

    val storesState = SingleLiveEvent<ViewState<List<MCIMerchantStore>>>()
    val navigation = SingleLiveEvent<Any>()
    val merchantEvents = SingleLiveEvent<Route>()

    /**
     * Not assigned within this class; callers set and read it.
     */
    var merchants: List<MCIMerchant>? = null

    /**
     * Returns null when no category is selected or the cached data is not an MCICustomerHome.
     */
    fun getMerchantsForSelectedCategory(): List<MCIMerchant>? = ProfileRepository.selectedCategory?.let {
        (FoundationSyncManager.cacheData.value as? MCICustomerHome)
            ?.getMerchants(ProfileRepository.selectedCategory!!)
    }

    fun getMerchantsForSubCategory(subCategory: MCIMerchantSubCategory): List<MCIMerchant>? =
        (FoundationSyncManager.cacheData.value as? MCICustomerHome)?.getMerchants(subCategory)

    fun getSubcategories() =
        ProfileRepository.selectedCategory?.let { ProfileRepository.selectedCategory?.subcategories }

    /**
     * A merchant without an id posts nothing; otherwise observers see LOADING, then either SUCCESS
     * with the store list or ERROR with the throwable.
     */
    fun loadStores(merchant: MCIMerchant, location: Location?) {
        merchant.id?.let {
            storesState.postValue(ViewState(ViewState.Status.LOADING))
            useCase.getNearbyStores(it, location).io().subscribe(
                Consumer<List<MCIMerchantStore>> { list ->
                    storesState.postValue(ViewState(ViewState.Status.SUCCESS, list))
                },
                Consumer<Throwable> { ex -> storesState.postValue(ViewState(ViewState.Status.ERROR, error = ex)) }
            ).addTo(disposables)
        }
    }

    fun navigateToMerchant(merchant: MCIMerchant) {
        navigation.postValue(BaseNavigation.MerchantNavigation(merchant))
    }

    /**
     * Disposing pending requests here stops their callbacks from posting after the ViewModel is
     * gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
