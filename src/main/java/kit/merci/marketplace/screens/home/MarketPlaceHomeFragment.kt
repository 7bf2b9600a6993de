/*
 * Shows the marketplace home screen: a three-column category grid plus horizontal popular and
 * favorites lists, all fed from the customer home object cached by FoundationSyncManager. configUI
 * wires up the lists, the see-more buttons, pull-to-refresh, the toolbar and the close button.
 * renderHome later pushes fresh home data into those same adapters and sets which sections are
 * visible. Sync results arrive through the syncState observer registered in onCreate: a
 * pull-to-refresh starts a sync, and the observer then stops the spinner and re-renders, or shows
 * an error sheet. Clicks go through companion helpers to openCategoryList or openMerchantList,
 * which pass the chosen category on through ProfileRepository.selectedCategory before starting the
 * next activity.
 */
package kit.merci.marketplace.screens.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.arch.base.HomeActivity
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.data.local.SessionLocalRepository
import foundation.merci.external.data.model.MCICategoryType
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantCategory
import foundation.merci.external.data.network.exception.MerciHttpErrorType
import foundation.merci.external.data.network.exception.MerciHttpException
import foundation.merci.external.navigation.BaseNavigation
import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.exts.changeStatusBarColor
import foundation.merci.external.util.view.EqualSpaceGridDecoration
import foundation.merci.external.util.view.SpaceDecorator
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.disposables.CompositeDisposable
import kit.merci.marketplace.navigation.DefaultNavigationHandler
import kit.merci.marketplace.screens.categories.CategoriesListActivity
import kit.merci.marketplace.screens.categories.MerchantListActivity
import kit.merci.marketplace.screens.categories.MerchantListType
import kit.merci.marketplace.screens.categories.MerchantSubcategoriesActivity
import kit.merci.marketplace.screens.phone.recharge.PhoneRechargeActivity
import kit.merci.marketplace.MarketplaceAttrIds
import kit.merci.marketplace.MarketplaceColorIds
import kit.merci.marketplace.MarketplaceColors
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.LayoutIds
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

class MarketPlaceHomeFragment : BaseFragment() {

    override val layoutId: Int
        get() = LayoutIds.fragmentMarketplaceHome

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
        // The observer is registered with the fragment as lifecycle owner, not the view, so it
        // lasts the whole fragment lifetime and its callbacks may run when there is no view.
        observeSyncState()
        // At creation the status bar is recolored only for a logged customer with no stored
        // credentials; otherwise it is left to onResume, which recolors it only when a
        // HomeActivity reports the marketplace tab as selected.
        if (SessionManager.isLoggedCustomer()
            && SessionLocalRepository(requireContext()).hasCredentials().not()
        ) {
            activity?.let {
                it.changeStatusBarColor(
                    MarketplaceColors.statusBarBackground,
                    resources.getBoolean(MarketplaceColorIds.statusBarColoredText),
                    true
                )
            }
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The safe cast gives null when the host is not a HomeActivity, and null == true is false,
        // so the status bar is then left alone.
        if ((activity as? HomeActivity)?.marketPlaceIsSelected() == true) {
            activity?.let {
                it.changeStatusBarColor(
                    MarketplaceColors.statusBarBackground,
                    resources.getBoolean(MarketplaceColorIds.statusBarColoredText),
                    true
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Renders the cached home at once so the screen fills from the last sync without waiting
        // for a new one; a missing or non-MCICustomerHome cache value becomes null, and renderHome
        // then hides the favorites section and skips the category header logic.
        val home = FoundationSyncManager.cacheData.value as? MCICustomerHome
        renderHome(home)
    }

    /**
     * Builds the lists and listeners from whatever home is cached at this moment; later data
     * reaches the lists only through renderHome calling updateHome on these same adapter
     * instances.
     */
    override fun configUI(view: View) {
        val home = FoundationSyncManager.cacheData.value as? MCICustomerHome

        // Tries the toolbar id first and falls back to the app toolbar id; if neither is a Toolbar
        // the result is null and the toolbar steps below are skipped.
        val toolbar = view.findViewById<View>(MarketplaceViewIds.toolbar) as? Toolbar
            ?: view.findViewById<View>(MarketplaceViewIds.appToolbar) as? Toolbar
        // The navigation icon is removed unless a HomeActivity says the marketplace is home, and a
        // non-HomeActivity host counts as not home; the click listener is still set and does
        // nothing when there is no HomeActivity.
        if ((activity as? HomeActivity)?.marketPlaceIsHome() != true && toolbar != null) {
            toolbar.navigationIcon = null
        }
        toolbar?.setNavigationOnClickListener(NavigationClickListener(activity as? HomeActivity))

        view.findViewById<RecyclerView>(MarketplaceViewIds.categoriesRecyclerView).run {
            // Three spans, the same count passed to EqualSpaceGridDecoration; dip converts 88 dp
            // and 24 dp to pixels for the screen density, for example 176 px and 48 px at density
            // 2.
            this.layoutManager = GridLayoutManager(requireActivity(), 3)
            addItemDecoration(
                EqualSpaceGridDecoration(
                    3,
                    requireActivity().dip(88),
                    requireActivity().dip(24)
                )
            )
            adapter = CategoryAdapter(home, object :
                CategoryAdapter.OnCategoryClickListener {
                override fun onCategoryClick(category: MCIMerchantCategory) {
                    // The tapped category is stored first because openMerchantList reads it back
                    // from ProfileRepository instead of taking it as an argument; with both flags
                    // false, the route depends on its subcategories.
                    ProfileRepository.selectedCategory = category
                    navigateToMerchants(this@MarketPlaceHomeFragment, false, false)
                }
            })
        }

        view.findViewById<RecyclerView>(MarketplaceViewIds.popularRecyclerView).run {
            this.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(
                SpaceDecorator(
                    requireActivity().dip(24),
                    requireActivity().dip(12)
                )
            )
            adapter = PopularAdapter(home, object :
                PopularAdapter.PopularMerchantListener {
                override fun onMerchantClick(merchant: MCIMerchant) {
                    // Merchant taps skip the stored-category route and go straight to the shared
                    // navigation handler with that merchant.
                    DefaultNavigationHandler.handleNavigation(
                        requireActivity(),
                        BaseNavigation.MerchantNavigation(merchant)
                    )
                }
            })
        }

        view.findViewById<RecyclerView>(MarketplaceViewIds.favoritesRecyclerView).run {
            this.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(
                SpaceDecorator(
                    requireActivity().dip(24),
                    requireActivity().dip(12)
                )
            )
            adapter = FavoritesAdapter(home, object :
                FavoritesAdapter.FavoriteMerchantListener {
                override fun onMerchantClick(merchant: MCIMerchant) {
                    DefaultNavigationHandler.handleNavigation(
                        requireActivity(),
                        BaseNavigation.MerchantNavigation(merchant)
                    )
                }
            })
        }

        // Hides favorites at first for a null or empty list; renderHome makes the section visible
        // again when later data has favorites.
        if (home?.favorites.isNullOrEmpty()) {
            view.findViewById<ConstraintLayout>(MarketplaceViewIds.homeFavoritesContainer)
                .visibility = View.GONE
        }

        view.findViewById<MaterialButton>(MarketplaceViewIds.popularSeeMoreButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // populars=true is checked first in openMerchantList, so the popular list
                    // opens whatever category is stored.
                    navigateToMerchants(this@MarketPlaceHomeFragment, true, false)
                }
            })

        view.findViewById<MaterialButton>(MarketplaceViewIds.favoritesSeeMoreButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // favorites=true with populars false reaches the second branch and opens the
                    // favorites list.
                    navigateToMerchants(this@MarketPlaceHomeFragment, false, true)
                }
            })

        view.findViewById<MaterialButton>(MarketplaceViewIds.categoriesSeeMoreButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Passing null clears ProfileRepository.selectedCategory before the full
                    // category list opens.
                    navigateToCategory(this@MarketPlaceHomeFragment, null)
                }
            })

        view.findViewById<SwipeRefreshLayout>(MarketplaceViewIds.swipeRefreshLayout).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    activity?.let {
                        // This only starts a sync; the spinner is stopped in the syncState
                        // observer when the state becomes SUCCESS or ERROR.
                        FoundationSyncManager.sync(it)
                    }
                }
            }
        )

        // The safe call covers layouts without a close button; a tap finishes the whole host
        // activity, not just this fragment.
        view.findViewById<View>(MarketplaceViewIds.closeButton)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    activity?.finish()
                }
            }
        )
    }

    private fun observeSyncState() {
        FoundationSyncManager.syncState.observe(this, Observer {
            // Any status other than SUCCESS or ERROR matches no branch, so the spinner keeps its
            // current state.
            when {
                it.status == ViewState.Status.SUCCESS -> {
                    // view is null when a result arrives after the view was destroyed, so these
                    // lookups are null-safe and then do nothing.
                    view?.findViewById<SwipeRefreshLayout>(MarketplaceViewIds.swipeRefreshLayout)
                        ?.isRefreshing = false
                    // A success with null data stops the spinner but leaves the content as it was.
                    it.data?.let { bindHome(this@MarketPlaceHomeFragment, it) }
                }
                it.status == ViewState.Status.ERROR -> {
                    view?.findViewById<SwipeRefreshLayout>(MarketplaceViewIds.swipeRefreshLayout)
                        ?.isRefreshing = false
                    it.error?.let {
                        // Unauthorized and offline-server errors show nothing here; every other
                        // error type opens a bottom sheet whose message is built from the
                        // throwable.
                        when (MerciHttpException.getErrorType(it)) {
                            MerciHttpErrorType.SERVER_ERROR_UNAUTHORIZED,
                            MerciHttpErrorType.OFFLINE_SERVER -> {
                                //Do nothing
                            }
                            else -> DefaultBottomSheet.Builder(requireContext())
                                .withErrorMessage(
                                    ErrorMessage.buildErrorMessage(requireContext(), it)
                                )
                                .build()
                                .show(parentFragmentManager, "ErrorBottomSheet")
                        }
                    }
                }
            }
        })
    }

    /**
     * Refreshes an already configured view: stops the spinner, sets favorites visibility, pushes
     * the home into each adapter through a safe cast (a no-op if that adapter is not attached),
     * then shows or hides the category header; it does nothing when there is no view.
     */
    private fun renderHome(home: MCICustomerHome?) {
        view?.let {
            it.findViewById<SwipeRefreshLayout>(MarketplaceViewIds.swipeRefreshLayout).isRefreshing = false

            val favorites = home?.favorites
            val categories = home?.categories
            val settingsHome = home?.settings?.home

            // The section is shown for a non-empty favorites list and hidden for a null or empty
            // one.
            it.findViewById<ConstraintLayout>(MarketplaceViewIds.homeFavoritesContainer).visibility =
                if (favorites.isNullOrEmpty()) View.GONE else View.VISIBLE

            (it.findViewById<RecyclerView>(MarketplaceViewIds.categoriesRecyclerView).adapter as? CategoryAdapter)
                ?.updateHome(home)

            (it.findViewById<RecyclerView>(MarketplaceViewIds.favoritesRecyclerView).adapter as? FavoritesAdapter)
                ?.updateHome(home)

            (it.findViewById<RecyclerView>(MarketplaceViewIds.popularRecyclerView).adapter as? PopularAdapter)
                ?.updateHome(home)

            // The adapters have been updated before this check, so a home without categories or
            // home settings still reaches every list; only the category see-more button and title
            // keep their previous visibility.
            if (categories == null || settingsHome == null) {
                return
            }

            // This compares the category count with the numeric setting: 8 categories and a
            // setting of 6 show the see-more button and title, while 6 and 6 hide both.
            if (categories.size > settingsHome.categories) {
                it.findViewById<MaterialButton>(MarketplaceViewIds.categoriesSeeMoreButton).visibility =
                    View.VISIBLE
                it.findViewById<TextView>(MarketplaceViewIds.categoriesTitle).visibility =
                    View.VISIBLE
            } else {
                it.findViewById<MaterialButton>(MarketplaceViewIds.categoriesSeeMoreButton).visibility =
                    View.GONE
                it.findViewById<TextView>(MarketplaceViewIds.categoriesTitle).visibility =
                    View.GONE
            }
        }
    }

    private fun openCategoryList(category: MCIMerchantCategory?) {
        // Stores the category, or null from the see-more button, then starts
        // CategoriesListActivity with no extras.
        ProfileRepository.selectedCategory = category
        activity?.let { AnkoInternals.internalStartActivity(it, CategoriesListActivity::class.java, emptyArray()) }
        // The override comes after the start request, so the custom enter animation and fade-out
        // apply to that transition; with no activity, both steps are skipped.
        activity?.overridePendingTransition(MarketplaceAttrIds.enterAnimation, android.R.anim.fade_out)
    }

    /**
     * Chooses the destination in priority order: the popular flag, then the favorites flag, then
     * the stored category. A category with exactly one subcategory opens PhoneRechargeActivity
     * when its type is CELLPHONE_RECHARGE and otherwise opens MerchantListActivity without a
     * listType extra. A null category, null subcategories or any other count opens
     * MerchantSubcategoriesActivity.
     */
    private fun openMerchantList(
        populars: Boolean,
        favorites: Boolean
    ) {
        // Returns without doing anything when detached, because every branch needs the activity to
        // start the next screen from.
        val activity = activity ?: return
        val category = ProfileRepository.selectedCategory
        when {
            populars -> {
                AnkoInternals.createIntent(activity, MerchantListActivity::class.java, emptyArray()).apply {
                    // The popular and favorites lists share MerchantListActivity and differ only
                    // in the value put under the listType key.
                    putExtra("listType", MerchantListType.Popular)
                }.also { activity.startActivity(it) }
                activity.overridePendingTransition(MarketplaceAttrIds.enterAnimation, android.R.anim.fade_out)
            }
            favorites -> {
                AnkoInternals.createIntent(activity, MerchantListActivity::class.java, emptyArray()).apply {
                    putExtra("listType", MerchantListType.Favorites)
                }.also { activity.startActivity(it) }
                activity.overridePendingTransition(MarketplaceAttrIds.enterAnimation, android.R.anim.fade_out)
            }
            category?.subcategories?.count() == 1 -> {
                when {
                    category?.type == MCICategoryType.CELLPHONE_RECHARGE -> {
                        AnkoInternals.createIntent(activity, PhoneRechargeActivity::class.java, emptyArray()).apply {
                            // SINGLE_TOP reuses a PhoneRechargeActivity already at the top of the
                            // task instead of stacking another; unlike the other branches, no
                            // custom transition is applied.
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        }.also { activity.startActivity(it) }
                    }
                    else -> {
                        AnkoInternals.internalStartActivity(activity, MerchantListActivity::class.java, emptyArray())
                        activity.overridePendingTransition(MarketplaceAttrIds.enterAnimation, android.R.anim.fade_out)
                    }
                }
            }
            else -> {
                AnkoInternals.internalStartActivity(activity, MerchantSubcategoriesActivity::class.java, emptyArray())
                activity.overridePendingTransition(MarketplaceAttrIds.enterAnimation, android.R.anim.fade_out)
            }
        }
    }

    /**
     * Holds the host only when it is a HomeActivity; with null, a navigation tap is ignored.
     */
    private class NavigationClickListener(
        private val activity: HomeActivity?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            activity?.openDrawerMenu()
        }
    }

    /**
     * These helpers only forward to the fragment's private methods, taking the fragment explicitly
     * so the anonymous listeners above can reach them.
     */
    companion object {
        private fun bindHome(
            fragment: MarketPlaceHomeFragment,
            home: MCICustomerHome?
        ) {
            fragment.renderHome(home)
        }

        private fun navigateToCategory(
            fragment: MarketPlaceHomeFragment,
            category: MCIMerchantCategory?
        ) {
            fragment.openCategoryList(category)
        }

        private fun navigateToMerchants(
            fragment: MarketPlaceHomeFragment,
            populars: Boolean,
            favorites: Boolean
        ) {
            fragment.openMerchantList(populars, favorites)
        }
    }
}
