/*
 * Drives the phone recharge home screen: a collapsing header with a category banner, a
 * three-column item grid, and a chain of sheets and a dialog that gather a number and an amount
 * before a voucher load. State lives in an activity-scoped PhoneRechargeViewModel whose LiveData
 * streams are observed in onCreate. When the session check stops its spinner the number sheet
 * opens. A confirmed dismissal leads to a confirm dialog, which reopens the number sheet or opens
 * the credits sheet, whose confirmed dismissal starts the voucher load. The transaction state then
 * navigates to the purchase-finished screen or shows an error sheet.
 */
package kit.merci.marketplace.screens.phone.recharge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.iterator
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCIMerchantServiceType
import foundation.merci.external.event.AuthenticateEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.session.AuthEventBus
import foundation.merci.external.session.SessionManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.changeStatusIconsColor
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.kitKatOrLess
import foundation.merci.external.util.exts.lollipopOrGreater
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.exts.transparentStatusBarColor
import foundation.merci.external.util.view.PhoneRechargeMerchantsDecorator
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.checkout.util.AccountPromptHandler
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceColors
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.MenuResourceIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.state.AccountAction
import kit.merci.marketplace.state.UiState
import kit.merci.marketplace.toolbar.ToolbarHelper.setupToolbar
import kit.merci.marketplace.viewmodels.PhoneRechargeViewModel
import checkout.flow.CheckoutManager
import checkout.flow.ValidationStatus
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.jetbrains.anko.alert

/**
 * toolbarCollapsed is flipped by the app bar offset listener and read by updateToolbarState and
 * onPrepareOptionsMenu to pick the title visibility, status icon colors, up arrow and menu tint.
 */
class PhoneRechargeHomeFragment : BaseFragment() {

    // Shared with the hosting activity's view model store
    private val viewModel: PhoneRechargeViewModel by createViewModelLazy(
        PhoneRechargeViewModel::class,
        ActivityViewModelStoreProvider(this)
    ) {
        // Invoked on first access of viewModel, which happens in onCreate, so a base activity must
        // be attached by then.
        requireBaseActivity().viewModelFactory
    }

    private var toolbarCollapsed = false

    /**
     * Lives on the fragment, not the view, so only the first configUI of this instance delays the
     * grid setup.
     */
    private var firstLaunch = true

    /**
     * Set when the recharge button is pressed without a logged customer; only then does a later
     * AUTH_SUCCESS rerun the flow.
     */
    private var awaitingLogin = false

    /**
     * Holds sheet dismissal subscriptions and the delayed dialog timer; clear() in onDestroyView
     * leaves the bag usable for the next view.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers use the fragment as lifecycle owner, so they are registered once per instance
        // and persist across view recreation.
        observeLoading()
        observeVoucherState()
        observeRechargeResult()

        viewModel.authEvent.observe(this, Observer { event ->
            when (event) {
                AuthEventBus.AUTH_REQUEST -> {
                    // Login is left to the receiver of AuthenticateEvent; this fragment only
                    // reacts to a later AUTH_SUCCESS.
                    EventDispatcher.dispatchEvent(AuthenticateEvent(requireContext()))
                }
                AuthEventBus.AUTH_SUCCESS -> {
                    if (awaitingLogin) {
                        openRechargeFlow()
                    }
                }
                else -> {}
            }
        })

        // The two account errors pass different ValidationStatus values to AccountPromptHandler;
        // the event payloads are ignored.
        viewModel.balanceErrorEvent.observe(this, Observer {
            AccountPromptHandler.handleResult(ValidationStatus.NO_ACCOUNTS, requireActivity())
        })

        viewModel.accountErrorEvent.observe(this, Observer {
            AccountPromptHandler.handleResult(ValidationStatus.NO_ACTIVE_ACCOUNT, requireActivity())
        })

        // Invalid input always shows the generic default message, not one built from an error.
        viewModel.invalidInputEvent.observe(this, Observer {
            showError(ErrorMessage.buildDefaultErrorMessage(requireContext()))
        })
    }

    private fun observeLoading() {
        // true shows the progress view; false hides it and opens the number sheet, one of two
        // entries into the sheet chain besides the dialog's change-number button.
        viewModel.sessionCheckEvent.observe(this, Observer { showSpinner ->
            if (showSpinner) {
                view?.findViewById<ProgressView>(MarketplaceViewIds.progressView)?.makeVisible()
            } else {
                view?.findViewById<ProgressView>(MarketplaceViewIds.progressView)?.makeInvisible()
                openNumberSheet()
            }
        })
    }

    private fun observeVoucherState() {
        viewModel.transactionState.observe(this, Observer { state ->
            when (state.status) {
                ViewState.Status.SUCCESS -> {
                    // A SUCCESS without data does nothing; otherwise the merchant and the
                    // transaction become navigation arguments.
                    state.data?.let { transaction ->
                        val action = PhoneRechargeFragmentDirections
                            .purchaseFinishedAction(viewModel.getMerchant(), transaction)
                        findNavController().navigate(action)
                    }
                }
                ViewState.Status.ERROR -> {
                    state.error?.let { err ->
                        val message = ErrorMessage.buildErrorMessage(requireContext(), err)
                        showError(message)
                    }
                }
                else -> {}
            }
        })
    }

    private fun observeRechargeResult() {
        // Each transaction event initializes CheckoutManager; its subscriptions are released in
        // onDestroyView.
        viewModel.transactionEvent.observe(this, Observer { event ->
            CheckoutManager.initialize(requireContext(), event)
        })
    }

    override val layoutId: Int = LayoutIds.fragmentPhoneRechargeHome

    override fun configUI(view: View) {
        baseActivity()?.let { activity ->
            setupToolbar(
                activity,
                view.findViewById(MarketplaceViewIds.appToolbar),
                ToolbarOptions().withBackDrawableId(Drawables.backArrowCollapsed)
            )

            view.findViewById<AppBarLayout>(MarketplaceViewIds.appBarLayout).addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                    val appBarLayout = view.findViewById<AppBarLayout>(MarketplaceViewIds.appBarLayout)
                    val scrollRange = appBarLayout.totalScrollRange
                    // Example: with a range of 200, an offset of -130 gives 0.65 and collapses,
                    // -120 gives 0.6 and stays expanded; a zero range gives NaN, which fails the
                    // comparison.
                    val scrollPercentage: Float = abs(verticalOffset).toFloat().div(scrollRange)
                    val state = scrollPercentage >= 0.65

                    // Only a change of state calls updateToolbarState, so scroll callbacks don't
                    // invalidate the menu on every offset.
                    if (state != toolbarCollapsed) {
                        toolbarCollapsed = state
                        updateToolbarState()
                    }
                }
            )

            // The title's visibility is handled by updateToolbarState, shown only while collapsed.
            view.findViewById<View>(MarketplaceViewIds.appToolbar).findViewById<TextView>(MarketplaceViewIds.toolbarTitle)
                .setText(StringIds.phoneRechargeTitle)

            bindCategoryHeader(view)

            observeAny(viewModel.categories)

            // The first view of this instance gets its grid after 500 ms; later recreated views
            // set it up at once.
            if (firstLaunch) {
                firstLaunch = false
                // setupRecyclerView rechecks baseActivity() when the delay ends and returns if it
                // is null by then.
                view.postDelayed({
                    setupRecyclerView(view)
                }, 500L)
            } else {
                setupRecyclerView(view)
            }

            view.findViewById<Button>(MarketplaceViewIds.rechargeButton).setOnClickListener {
                openRechargeFlow()
            }

            // With no sub-category chosen, the content gets the empty background and the operator
            // label is hidden.
            if (viewModel.selectedSubCategory == null) {
                view.findViewById<NestedScrollView>(MarketplaceViewIds.contentScrollView).setBackgroundColor(
                    ResourcesCompat.getColor(activity.resources, MarketplaceColors.emptyRechargeBackground, null)
                )
                view.findViewById<TextView>(MarketplaceViewIds.selectOperatorLabel).makeInvisible()
            }
        }
    }

    private fun bindCategoryHeader(view: View) {
        // Without a selected category the header keeps what the layout defines.
        val category = viewModel.selectedCategory ?: return

        view.findViewById<TextView>(MarketplaceViewIds.descTextView).text = category.description
        Glide.with(this)
            .load(category.bannerUrl)
            .into(view.findViewById<ImageView>(MarketplaceViewIds.bannerImageView))
    }

    private fun setupRecyclerView(view: View) {
        val activity = baseActivity() ?: return

        view.findViewById<RecyclerView>(MarketplaceViewIds.recyclerView).let { recycler ->
            recycler.layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
            // The adapter receives the view model itself and a fragment-bound Glide manager.
            recycler.adapter = RechargeAdapter(viewModel, Glide.with(this))
            recycler.addItemDecoration(PhoneRechargeMerchantsDecorator(activity))
        }
    }

    private fun showCreditsSheet() {
        viewModel.resetSelection()
        PhoneRechargeCreditsFragment().also { credits ->
            credits.dismissSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A false dismissal, or a null resolveAmount(), leaves the screen as is; only
                    // a confirmed sheet with an amount starts the voucher load.
                    if (!it) return@subscribe
                    if (viewModel.resolveAmount() != null) {
                        viewModel.startVoucherLoad()
                    }
                }, CreditsErrorLogger).addTo(disposables)

            credits.show(parentFragmentManager, "PhoneCredits")
        }
    }

    private fun openCreditsSheet() = showCreditsSheet()

    private fun startRechargeFlow()
    {
        // A logged customer is sent to the history destination with a null first argument and the
        // cellphone-recharge type; otherwise the fragment waits and repeats this call on
        // AUTH_SUCCESS.
        if (SessionManager.isLoggedCustomer()) {
            awaitingLogin = false
            val navAction = PhoneRechargeFragmentDirections
                .historyAction(null, MCIMerchantServiceType.CELLPHONE_RECHARGE)
            findNavController().navigate(navAction)
        } else {
            awaitingLogin = true
            viewModel.observeAuthentication()
        }
    }

    private fun openRechargeFlow() = startRechargeFlow()

    private fun showConfirmDialog() {
        // The fragment must still be added, since this may run from the delayed KitKat callback
        // after the fragment left.
        baseActivity()?.let { base ->
            if (isAdded) {
                val messageStr = base.getString(StringIds.confirmPhoneMessage, viewModel.maskedPhone)
                base.alert(messageStr, base.getString(StringIds.confirmPhoneTitle)) {
                    positiveButton(StringIds.changeNumberAction) { openNumberSheet() }
                    negativeButton(StringIds.continueAction) { openCreditsSheet() }
                    // Not cancelable, so the user must choose between reopening the number sheet
                    // and continuing to the credits sheet.
                    isCancelable = false
                }.show()
            }
        }
    }

    private fun openConfirmDialog() = showConfirmDialog()

    private fun showNumberSheet() {
        // Cleared each time the sheet opens, including when the dialog sends the user back to
        // change the number.
        viewModel.clearPhoneNumber()
        viewModel.clearVoucher()

        PhoneRechargeNumberFragment().also { sheet ->
            sheet.dismissSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!it) return@subscribe
                    // The dialog follows only a true dismissal while stateLiveData holds
                    // UiState.Empty; otherwise the chain stops here.
                    if (viewModel.stateLiveData.value is UiState.Empty) {
                        // On KitKat or older the dialog is deferred 500 ms; the timer sits in
                        // disposables, so destroying the view cancels it, and its errors are
                        // ignored.
                        if (kitKatOrLess()) {
                            Completable.complete()
                                .delay(500L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ openConfirmDialog() }, {})
                                .addTo(disposables)
                        } else {
                            openConfirmDialog()
                        }
                    }
                }, NumberErrorLogger).addTo(disposables)

            sheet.show(parentFragmentManager, "PhoneNumber")
        }
    }

    private fun openNumberSheet() = showNumberSheet()

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Every item is hidden, yet each is tinted for the current toolbar state; setTint needs
        // API 21, hence the check.
        menu.iterator().forEach {
            it.isVisible = false
            var drawableColor = if (toolbarCollapsed) {
                ResourcesCompat.getColor(resources, MarketplaceColors.menuIconCollapsed, null)
            } else {
                ResourcesCompat.getColor(resources, MarketplaceColors.menuIconExpanded, null)
            }

            if (lollipopOrGreater()) {
                it.icon?.setTint(drawableColor)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The menu is contributed only between onResume and onPause; each toggle invalidates it so
        // it is rebuilt.
        setHasOptionsMenu(true)
        activity?.invalidateOptionsMenu()
    }

    override fun onPause() {
        super.onPause()

        setHasOptionsMenu(false)
        activity?.invalidateOptionsMenu()
    }

    override fun onStart() {
        super.onStart()

        // Reapplies the stored collapsed state each time the fragment starts.
        updateToolbarState()
        activity?.transparentStatusBarColor()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuResourceIds.phoneRechargeMenu, menu)
    }

    override fun onDestroyView() {
        // Cancels pending sheet callbacks and the delayed dialog, and releases CheckoutManager
        // subscriptions; the onCreate observers stay.
        disposables.clear()
        CheckoutManager.clearSubscriptions()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Up finishes the whole activity; the two menu items are consumed with no action, any
        // other item returns false.
        return if (itemId == android.R.id.home) {
            requireActivity().finish()
            true
        } else itemId == MarketplaceViewIds.primaryMenuItem || itemId == MarketplaceViewIds.secondaryMenuItem
    }

    private fun updateToolbarState() {
        // Invalidating the menu makes onPrepareOptionsMenu re-tint icons for the new state.
        activity?.invalidateOptionsMenu()

        // Collapsed shows the title, passes true to changeStatusIconsColor and uses the collapsed
        // arrow; expanded does the opposite, and null view or activity just skips those parts.
        if (toolbarCollapsed) {
            view?.findViewById<View>(MarketplaceViewIds.appToolbar)
                ?.findViewById<TextView>(MarketplaceViewIds.toolbarTitle)
                ?.show()

            activity?.changeStatusIconsColor(true)
            (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(Drawables.backArrowCollapsed)
        } else {
            view?.findViewById<View>(MarketplaceViewIds.appToolbar)
                ?.findViewById<TextView>(MarketplaceViewIds.toolbarTitle)
                ?.hide()

            activity?.changeStatusIconsColor(false)
            (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(Drawables.backArrowExpanded)
        }
    }

    private fun showError(error: ErrorMessage) {
        DefaultBottomSheet.Builder(requireContext()).withErrorMessage(error).build()
            .show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Matched against ADD_ACCOUNT's ordinal; RESULT_OK retries the voucher load, other results
        // do nothing, other request codes go to the default handling.
        if (requestCode == AccountAction.ADD_ACCOUNT.ordinal) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.startVoucherLoad()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
