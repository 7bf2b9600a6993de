/*
 * Lists the subcategories of ProfileRepository.selectedCategory and opens the merchant list for
 * one of them. configUI titles the toolbar with the category name and sets up a vertical list
 * whose SubCategoryAdapter shares this activity's MerchantListViewModel. It then observes
 * merchantEvents: a DefaultRoute starts MerchantListActivity with the SubCategory type. That
 * screen reads ProfileRepository.selectedSubCategory, so the value must be stored before the event
 * is posted.
 */
package kit.merci.marketplace.screens.categories

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.util.view.VerticalDecorator
import java.io.Serializable
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.state.Route
import kit.merci.marketplace.transition.TransitionActivity
import kit.merci.marketplace.viewmodels.MerchantListViewModel
import kit.merci.marketplace.viewmodels.ViewModelFactory
import org.jetbrains.anko.dip
import org.jetbrains.anko.intentFor

internal class MerchantSubcategoriesActivity : TransitionActivity<ViewModelFactory>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.merchantSubcategories)
        configUI()
    }

    private val viewModel: MerchantListViewModel by viewModels { viewModelFactory }

    override val viewModelFactory get() = ViewModelFactory(application)

    fun configUI() {
        val category = ProfileRepository.selectedCategory
        val activity = this
        
        findViewById<View>(MarketplaceViewIds.appBarLayout).findViewById<TextView>(MarketplaceViewIds.toolbarTitle).text = category?.name
        
        findViewById<View>(MarketplaceViewIds.appBarLayout).findViewById<Toolbar>(MarketplaceViewIds.toolbar).setNavigationOnClickListener { finish() }
        
        findViewById<RecyclerView>(MarketplaceViewIds.subcategoriesList).apply {
            layoutManager = LinearLayoutManager(this@MerchantSubcategoriesActivity, LinearLayoutManager.VERTICAL, false)
            // The adapter gets the same view model instance that is observed below, so events it
            // posts reach this screen. Glide.with(activity) ties its image loads to this
            // activity's lifecycle.
            adapter = SubCategoryAdapter(activity, viewModel, Glide.with(activity))
            // Adds 17dp, converted to pixels for the screen density, as the only nonzero spacing
            // between rows.
            addItemDecoration(VerticalDecorator(null, 0, 0, 0, 0, dip(17)))
        }

        viewModel.merchantEvents.observe(this) {
            // Routes other than DefaultRoute are ignored.
            when (it) {
                is Route.DefaultRoute -> {
                    val intent = intentFor<MerchantListActivity>()
                    // The cast selects the Serializable overload of putExtra, matching the
                    // getSerializableExtra call that MerchantListActivity uses to read the type.
                    intent.putExtra("listType", MerchantListType.SubCategory as Serializable)
                    startActivity(intent)
                }
            }
        }

        observeNavigation(viewModel.navigation)
    }
}
