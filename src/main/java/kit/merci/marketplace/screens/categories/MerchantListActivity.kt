/*
 * Shows a vertical list of merchants whose source is chosen by the MerchantListType passed in the
 * "listType" intent extra. onCreate reads that type before configUI, which then picks the
 * merchants: the selected category through the view model, the cached popular or favorite
 * merchants, or ProfileRepository.selectedSubCategory. It also sets a matching toolbar title. The
 * chosen list is kept in viewModel.merchants; a non-empty list gets an adapter, while a null or
 * empty one reveals the no-merchants container. A tapped merchant becomes a MerchantNavigation
 * passed to handleNavigation.
 */
package kit.merci.marketplace.screens.categories

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.navigation.BaseNavigation
import foundation.merci.external.sync.FoundationSyncManager
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.transition.TransitionActivity
import kit.merci.marketplace.viewmodels.MerchantListViewModel
import kit.merci.marketplace.viewmodels.ViewModelFactory

/**
 * Displays the list of [MCIMerchant] models for the requested [MerchantListType].
 */
internal class MerchantListActivity : TransitionActivity<ViewModelFactory>(), MerchantAdapter.OnMerchantClickListener {

    private fun configUI() {
        findViewById<Toolbar>(MarketplaceViewIds.toolbar).setNavigationOnClickListener { finish() }

        when (listType) {
            MerchantListType.Category -> {
                // The title comes from the category stored by CategoriesListActivity; if none is
                // stored, the title text is set to null.
                viewModel.merchants = viewModel.getMerchantsForSelectedCategory()
                findViewById<View>(MarketplaceViewIds.appBarLayout).findViewById<TextView>(MarketplaceViewIds.toolbarTitle).text = ProfileRepository.selectedCategory?.name
            }
            MerchantListType.Popular -> {
                val cacheData = FoundationSyncManager.cacheData.value
                // When the cache has no value, merchants stays null and the screen shows the empty
                // state below.
                viewModel.merchants = cacheData?.popularMerchants
                findViewById<View>(MarketplaceViewIds.appBarLayout).findViewById<TextView>(MarketplaceViewIds.toolbarTitle).text = getString(StringIds.popularMerchantsTitle)
            }
            MerchantListType.Favorites -> {
                val cacheData = FoundationSyncManager.cacheData.value
                viewModel.merchants = cacheData?.favoriteMerchants
                findViewById<View>(MarketplaceViewIds.appBarLayout).findViewById<TextView>(MarketplaceViewIds.toolbarTitle).text = getString(StringIds.favoritesTitle)
            }
            MerchantListType.SubCategory -> {
                // MerchantSubcategoriesActivity opens this screen with the SubCategory type, so
                // the subcategory must be stored in ProfileRepository before that happens.
                viewModel.merchants = viewModel.getMerchantsForSubCategory(ProfileRepository.selectedSubCategory)
                findViewById<View>(MarketplaceViewIds.appBarLayout).findViewById<TextView>(MarketplaceViewIds.toolbarTitle).text = ProfileRepository.selectedSubCategory?.name
            }
        }

        val merchants = viewModel.merchants
        // The Elvis operator binds tighter than the comparison, so this reads (size ?: 0) > 0: a
        // null list gives 0 > 0 and shows the empty state, while 3 merchants pass the check.
        if (merchants?.size ?: 0 > 0) {
            findViewById<RecyclerView>(MarketplaceViewIds.recyclerView).apply {
                layoutManager = LinearLayoutManager(
                        this@MerchantListActivity,
                        LinearLayoutManager.VERTICAL, false
                )
                // The check above guarantees a non-null list here; the adapter also receives
                // listType, so it can vary its rows by list type.
                adapter = merchants?.let { MerchantAdapter(it, listType, this@MerchantListActivity) }
            }
        } else {
            // On this path the list view is left without a layout manager or adapter, and only the
            // empty container is shown.
            findViewById<ConstraintLayout>(MarketplaceViewIds.noMerchantsContainer).visibility = View.VISIBLE
        }

        observeNavigation(viewModel.navigation)
    }

    /**
     * Default only until onCreate overwrites it, which happens before configUI reads it.
     */
    private var listType = MerchantListType.Category

    // MerchantAdapter.OnMerchantClickListener
    override fun onMerchantClick(merchant: MCIMerchant) {
        handleNavigation(BaseNavigation.MerchantNavigation(merchant))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.merchantList)
        // A missing extra falls back to Category; any other Serializable stored under this key
        // fails the cast and throws.
        listType = (intent.getSerializableExtra("listType") ?: MerchantListType.Category) as MerchantListType
        configUI()
    }

    private val viewModel: MerchantListViewModel by viewModels { viewModelFactory }

    override val viewModelFactory get() = ViewModelFactory(application)
}
