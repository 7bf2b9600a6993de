/*
 * Shows the cached merchant categories in a three-column grid and routes a tapped category to the
 * next screen. onCreate inflates the layout before configUI, which makes the toolbar back button
 * finish the screen, sets the title, builds the grid from the FoundationSyncManager cache and
 * observes the view model's event stream. Selecting a category stores it in
 * ProfileRepository.selectedCategory, which both follow-up screens read when they set themselves
 * up.
 */
package kit.merci.marketplace.screens.categories

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.data.model.MCIMerchantCategory
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.util.view.EqualSpaceGridDecoration
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.transition.TransitionActivity
import kit.merci.marketplace.viewmodels.EventViewModel
import kit.merci.marketplace.viewmodels.ViewModelFactory
import org.jetbrains.anko.dip
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

internal class CategoriesListActivity : TransitionActivity<ViewModelFactory>(),
        CategoryAdapter.CategorySelectListener {

    override fun onCategorySelected(category: MCIMerchantCategory) {
        // Stored before either activity starts, because both destination screens read this shared
        // value in their own setup.
        ProfileRepository.selectedCategory = category

        // A category with exactly one subcategory goes straight to its merchants.
        if (ProfileRepository.selectedCategory?.subcategories?.size != 1) {
            // Zero subcategories, several, or a null category or list all reach this branch, since
            // null != 1 is true.
            startActivity<MerchantSubcategoriesActivity>()
        } else {
            // No "listType" extra is added, so MerchantListActivity falls back to the Category
            // type and lists the selected category's merchants.
            startActivity(intentFor<MerchantListActivity>())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.categoriesList)
        configUI()
    }

    private val viewModel: EventViewModel by viewModels { viewModelFactory }

    /**
     * A new factory is built on each read; the viewModels delegate reads it only when it first
     * creates the view model.
     */
    override val viewModelFactory get() = ViewModelFactory(application)

    fun configUI() {
        findViewById<View>(MarketplaceViewIds.appBarLayout).findViewById<Toolbar>(MarketplaceViewIds.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<View>(MarketplaceViewIds.appBarLayout).findViewById<TextView>(MarketplaceViewIds.toolbarTitle).text = getString(StringIds.categoriesTitle)

        val recyclerView = findViewById<RecyclerView>(MarketplaceViewIds.recyclerView)
        val layoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = layoutManager

        // A one-time snapshot: nothing here observes the cache, so the grid does not change if the
        // cache updates later.
        val cacheData = FoundationSyncManager.cacheData.value
        val categories = cacheData?.categories
        (categories ?: emptyList())?.let {
            recyclerView.adapter = CategoryAdapter(it, this)
        }
        val itemPadding = dip(88)
        val edgePadding = dip(24)

        // The column count passed here must match the 3 spans of the layout manager so the spacing
        // lines up with the cells.
        recyclerView.addItemDecoration(EqualSpaceGridDecoration(3, itemPadding, edgePadding))

        // Observed with this activity as lifecycle owner, so events are delivered only while it is
        // active.
        viewModel.event.observe(this, CategoryResultObserver)
    }
}
