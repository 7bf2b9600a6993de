/*
 * Shows a voucher merchant's page: a collapsing header with the merchant's icon and banner, an
 * expandable description, a three-column grid of amounts and a buy button, all driven by a
 * VoucherViewModel that lives in the hosting activity's view model store. onCreate subscribes to
 * the view model's LiveData streams (view state, transactions, table reloads, custom-value
 * requests, dialog events, refreshes and auth events), and configUI wires the views and click
 * listeners once the layout exists. A purchase goes through proceedWithPurchase, which either
 * opens the TV recharge customer-data dialog or calls startPayment directly; a transaction event
 * initializes CheckoutManager, and a successful transaction state navigates to the
 * purchase-finished screen. The history buttons need a logged-in customer; otherwise
 * isPendingLogin is set and the flow resumes on AUTH_SUCCESS.
 */
package kit.merci.marketplace.screens.vouchers

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantServiceType
import foundation.merci.external.data.network.exception.MerciHttpErrorType
import foundation.merci.external.data.network.exception.MerciHttpException
import foundation.merci.external.event.AuthenticateEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.session.AuthEventBus
import foundation.merci.external.session.SessionManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.ui.common.FoundationWebActivity
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.TableOperation
import foundation.merci.external.util.exts.changeStatusIconsColor
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.lollipopOrGreater
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.exts.transparentStatusBarColor
import foundation.merci.external.util.view.AmountsGridDecorator
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.disposables.CompositeDisposable
import kit.merci.checkout.util.AccountPromptHandler
import kit.merci.marketplace.MarketplaceColors as ColorIds
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MenuResourceIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.MarketplaceViewIds as ViewIds
import kit.merci.marketplace.toolbar.ToolbarHelper
import kit.merci.marketplace.state.UiState
import kit.merci.marketplace.screens.tv.recharge.TVRechargeCustomerDataFragment
import kit.merci.marketplace.ui.EllipsizingTextView
import kotlin.math.abs
import checkout.flow.CheckoutManager
import checkout.flow.ValidationStatus

internal class VoucherHomeFragment : BaseFragment() {
    /**
     * Scoped to the activity's viewModelStore, so any other fragment of the same activity that
     * asks for VoucherViewModel gets this same instance and its selected voucher and amount.
     */
    private val viewModelLazy = createViewModelLazy(
        VoucherViewModel::class,
        { requireActivity().viewModelStore },
        { requireBaseActivity().viewModelFactory }
    )

    private val viewModel: VoucherViewModel
        get() = viewModelLazy.value

    /**
     * True while the description may show up to 20 lines, false while it is held to 3; only
     * toggleDescription flips it.
     */
    private var isDescriptionExpanded: Boolean = false
    /**
     * Written only by the AppBarLayout offset listener; onPrepareOptionsMenu and
     * updateToolbarStyle read it to pick colors, title visibility and the back arrow.
     */
    private var isToolbarCollapsed: Boolean = false
    /**
     * Set when continueToCheckout finds no logged customer, so that an AUTH_SUCCESS with no
     * pending history request does not navigate.
     */
    private var isPendingLogin: Boolean = false
    private val disposables = CompositeDisposable()

    override val layoutId: Int = LayoutIds.voucherHome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers use the fragment, not its view, as lifecycle owner, so they are registered
        // once per fragment instance and stay attached across view recreation; callbacks that
        // touch widgets go through the nullable view.
        observeViewState()
        observeTransactionState()
        observeTableOperations()
        observeCustomValueRequests()
        observeDialogEvents()
        observeDescriptionChanges()
        setHasOptionsMenu(true)
        // Null events are skipped; AUTH_REQUEST dispatches an authentication event, and
        // AUTH_SUCCESS calls continueToCheckout again only when a history request is pending,
        // which then finds the customer logged in.
        viewModel.authEvent.observe(this) { event ->
            event ?: return@observe
            when (event) {
                AuthEventBus.AUTH_REQUEST -> {
                    EventDispatcher.dispatchEvent(AuthenticateEvent(requireContext()))
                }

                AuthEventBus.AUTH_SUCCESS -> {
                    if (isPendingLogin) {
                        continueToCheckout()
                    }
                }

                else -> {
                    /* no-op */
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuResourceIds.voucherMenu, menu)
    }

    /**
     * Clears the local disposables and CheckoutManager's subscriptions before the view is torn
     * down.
     */
    override fun onDestroyView() {
        disposables.clear()
        CheckoutManager.clearSubscriptions()
        super.onDestroyView()
    }

    /**
     * Terms and tutorial open their URL in FoundationWebActivity; a missing merchant or URL opens
     * nothing but still returns true because the item was recognized, while unknown items return
     * false so other handlers can process them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.voucherMenuTerm -> {
                viewModel.getMerchant()?.urls?.terms?.also { url ->
                    FoundationWebActivity.start(requireActivity(), StringIds.termsOfUse, url, false)
                }
            }

            ViewIds.voucherMenuTutorial -> {
                viewModel.getMerchant()?.urls?.tutorial?.also { url ->
                    FoundationWebActivity.start(requireActivity(), StringIds.howToUse, url, false)
                }
            }

            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Re-run after each invalidateOptionsMenu from updateToolbarStyle; tints every menu icon with
     * the collapsed or expanded color so the icons stay readable against the banner or the solid
     * toolbar.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (lollipopOrGreater()) {
            for (item in menu) {
                val color = if (isToolbarCollapsed) {
                    ResourcesCompat.getColor(resources, ColorIds.colorCollapsed, null)
                } else {
                    ResourcesCompat.getColor(resources, ColorIds.colorExpanded, null)
                }
                item.icon?.setTint(color)
            }
        }
    }

    /**
     * Reapplies the toolbar style for the current isToolbarCollapsed value and the transparent
     * status bar each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        updateToolbarStyle()
        activity?.transparentStatusBarColor()
    }

    override fun configUI(view: View) {
        baseActivity()?.also { activity ->
            val toolbarView = view.findViewById<View>(ViewIds.appToolbar)
            ToolbarHelper.setupToolbar(activity, toolbarView, ToolbarOptions().withBackDrawableId(Drawables.backArrowCollapsed))
            view.findViewById<AppBarLayout>(ViewIds.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val appBarLayout = view.findViewById<AppBarLayout>(ViewIds.appBarLayout)
                val scrollRange = appBarLayout.totalScrollRange
                // Collapsed once 65% of the scroll range is used: with totalScrollRange 400, an
                // offset of -260 gives 0.65 and collapses, while -259 gives 0.6475 and stays
                // expanded.
                val mustBeCollapsed = abs(verticalOffset.toFloat()) / scrollRange.toFloat() >= 0.65
                // Only a change of state restyles the toolbar, so the menu is not invalidated on
                // every scroll pixel.
                if (mustBeCollapsed != isToolbarCollapsed) {
                    isToolbarCollapsed = mustBeCollapsed
                    updateToolbarStyle()
                }
            })
            // The custom-value option takes all 3 spans and so sits on its own full-width row;
            // every other amount takes 1 span, giving three amounts per row.
            val customValueLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (viewModel.getVoucher()?.isCustomValueOption(position) == true) {
                        3
                    } else {
                        1
                    }
                }

            }
            // The decorator gets the voucher known now; observeViewState later updates it through
            // getItemDecorationAt(0), so this must stay the first decoration added to the list.
            view.findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(AmountsGridDecorator(activity, viewModel.getVoucher()))
            view.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = GridLayoutManager(activity, 3).apply {
                spanSizeLookup = customValueLookup
            }
            view.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = AmountsAdapter(viewModel)
            // Scrolls the bottom sheet back to the top 200 ms after setup.
            view.findViewById<NestedScrollView>(ViewIds.voucherBottomSheet).postDelayed({
                view.findViewById<NestedScrollView>(ViewIds.voucherBottomSheet).scrollTo(0, 0)
            }, 200)

            // Both history buttons lead to continueToCheckout; bindMerchant decides which of the
            // two is visible.
            listOf(
                view.findViewById<Button>(ViewIds.historyButton),
                view.findViewById<Button>(ViewIds.historyButton2)
            ).forEach { button ->
                button.setOnClickListener { continueToCheckout() }
            }
            view.findViewById<EllipsizingTextView>(ViewIds.descTextView).setOnClickListener { toggleDescription() }
            view.findViewById<TextView>(ViewIds.compressTextButton).setOnClickListener { toggleDescription() }
            view.findViewById<MaterialButton>(ViewIds.voucherPurchaseBtn).setOnClickListener { proceedWithPurchase() }
            view.findViewById<Button>(ViewIds.storesButton).setOnClickListener {
                viewModel.getMerchant()?.also { merchant ->
                    MerchantStoresActivity.start(requireActivity(), merchant)
                }
            }
            // Binds the merchant available at setup time and sets the buy button's initial label
            // and enabled state.
            bindMerchant(view, viewModel.getMerchant())
            updateBuyButton(view)
        }
    }

    private fun observeViewState() {
        // Progress is refreshed on every state, so the progress view is visible only while the
        // state is Loading.
        viewModel.stateEvent.observe(this) { state ->
            updateProgress()
            when (state) {
                is UiState.Success -> {
                    // On success the decorator gets the current voucher and the whole grid is
                    // rebound, since the amount list may have changed completely.
                    view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.also { amounts ->
                        if (amounts.itemDecorationCount > 0) {
                            (amounts.getItemDecorationAt(0) as? AmountsGridDecorator)?.setVoucher(viewModel.getVoucher())
                        }
                        amounts.adapter?.notifyDataSetChanged()
                    }
                }
                is UiState.Failure -> {
                    // Unauthorized errors show no error sheet; every other error type is shown in
                    // a bottom sheet.
                    val errorType = MerciHttpException.getErrorType(state.error)
                    when (errorType) {
                        MerciHttpErrorType.SERVER_ERROR_UNAUTHORIZED -> {
                            // Do nothing
                        }
                        else -> {
                            activity?.also { activity ->
                                showError(ErrorMessage.buildErrorMessage(activity, state.error))
                            }
                        }
                    }
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    private fun observeCustomValueRequests() {
        // Each custom-value request from the view model opens the custom amount dialog.
        viewModel.customValueOptionEvent.observe(this) {
            showCustomValueDialog()
        }
    }

    private fun observeTableOperations() {
        viewModel.tableOperation.observe(this) { operation ->
            when (operation) {
                is TableOperation.ReloadItems -> {
                    // Null indexes are skipped; each remaining row is rebound with the operation's
                    // payload so the adapter can apply a partial update.
                    operation.indexes.forEach { index ->
                        if (index != null) {
                            view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.adapter?.notifyItemChanged(index, operation.payload)
                        }
                    }
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    private fun observeDescriptionChanges() {
        // A refresh event re-evaluates the buy button from the view model's current amount.
        viewModel.refreshEvent.observe(this) {
            updateBuyButton(view)
        }
    }

    private fun observeTransactionState() {
        // A success with transaction data navigates to the purchase-finished screen with the
        // transaction and merchant; a success without data does nothing.
        viewModel.transactionState.observe(this) { state ->
            when (state.status) {
                ViewState.Status.SUCCESS -> {
                    state.data?.also { transaction ->
                        val directions = PurchaseHistoryDirections.toPurchaseFinished(transaction, viewModel.getMerchant())
                        findNavController().navigate(directions)
                    }
                }

                // Errors other than unauthorized show a bottom sheet; an ERROR state without an
                // error object is ignored.
                ViewState.Status.ERROR -> {
                    state.error?.also {
                        val errorType = MerciHttpException.getErrorType(it)
                        when (errorType) {
                            MerciHttpErrorType.SERVER_ERROR_UNAUTHORIZED -> {
                                // Do nothing
                            }
                            else -> {
                                showError(ErrorMessage.buildErrorMessage(requireContext(), it))
                            }
                        }
                    }
                }

                else -> {
                    // no-op
                }
            }
        }
    }

    /**
     * The option selection and custom amount are reset with null before the dialog opens, and the
     * dismiss handler starts payment only when the view model then holds an amount, so closing the
     * dialog without entering one starts nothing.
     */
    private fun showCustomValueDialog() {
        viewModel.selectOption(null, true, true)
        viewModel.setCustomAmount(null, false)
        VoucherCustomValueFragment().apply {
            setDismissHandler {
                if (viewModel.hasAmount) {
                    viewModel.startPayment()
                }
            }
        }.show(parentFragmentManager, "VoucherCustomValueFragment")
    }

    /**
     * A logged customer clears the pending flag and goes to purchase history for the merchant;
     * otherwise the flag is set and the view model starts observing authentication, whose
     * AUTH_SUCCESS calls this method again.
     */
    private fun continueToCheckout() {
        if (SessionManager.isLoggedCustomer()) {
            isPendingLogin = false
            val action = PurchaseHistoryDirections.toHistory(viewModel.getMerchant())
            findNavController().navigate(action)
        } else {
            isPendingLogin = true
            viewModel.observeAuthentication()
        }
    }

    /**
     * Cancelling clears the stored document; dismissing starts payment only if the view model
     * reports the document as valid, so an incomplete form never reaches payment.
     */
    private fun showTvRechargeDialog() {
        baseActivity()?.also { activity ->
            TVRechargeCustomerDataFragment(object : TVRechargeCustomerDataFragment.Callback {
                override fun onCancel() {
                    viewModel.setDocument(null)
                }

                override fun onDismiss() {
                    if (viewModel.isDocumentValid()) {
                        viewModel.startPayment()
                    }
                }

            }).show(activity.supportFragmentManager, "TVRecharge")
        }
    }

    /**
     * Does nothing without a view or description text; otherwise switches between 20 and 3 visible
     * lines and swaps the compress and expand buttons to match.
     */
    private fun toggleDescription() {
        view?.also { view ->
            val description = view.findViewById<EllipsizingTextView>(ViewIds.descTextView)
            description.text ?: return
            // A collapsed description that already fits in 3 lines has nothing hidden, so tapping
            // it does not expand or show the compress button.
            if (!isDescriptionExpanded && description.isFullyDisplayed()) {
                return
            }
            isDescriptionExpanded = !isDescriptionExpanded
            if (isDescriptionExpanded) {
                description.maxLines = 20
                view.findViewById<TextView>(ViewIds.compressTextButton).makeVisible()
                view.findViewById<TextView>(ViewIds.expandTextButton).makeInvisible()
            } else {
                view.findViewById<EllipsizingTextView>(ViewIds.descTextView)?.maxLines = 3
                view.findViewById<TextView>(ViewIds.compressTextButton).makeGone()
                view.findViewById<TextView>(ViewIds.expandTextButton).makeVisible()
            }
        }
    }

    /**
     * With no resolved amount the button is disabled and asks the user to choose one; with an
     * amount it is enabled and shows it formatted as currency.
     */
    private fun updateBuyButton(view: View?) {
        val amount = viewModel.resolveAmount()
        val button = view?.findViewById<MaterialButton>(ViewIds.voucherPurchaseBtn)
        if (amount == null) {
            button?.isEnabled = false
            button?.setText(StringIds.chooseAmount)
        } else {
            button?.isEnabled = true
            button?.text = activity?.getString(StringIds.buyForAmount, CommonUtils.formatCurrencyValue(amount))
        }
    }

    private fun updateProgress() {
        // Reads the current LiveData value instead of taking the state as a parameter, so any
        // caller gets the latest state.
        val state = viewModel.stateEvent.value
        view?.findViewById<ProgressView>(ViewIds.voucherProgress)?.makeVisibleOrInvisible {
            state is UiState.Loading
        }
    }

    /**
     * invalidateOptionsMenu makes onPrepareOptionsMenu re-tint the icons; collapsed shows the
     * toolbar title, passes true to changeStatusIconsColor and uses the collapsed back arrow,
     * expanded does the opposite.
     */
    private fun updateToolbarStyle() {
        activity?.invalidateOptionsMenu()
        if (isToolbarCollapsed) {
            view?.findViewById<View>(ViewIds.appToolbar)?.findViewById<TextView>(ViewIds.toolbarTitle)?.show()
            activity?.changeStatusIconsColor(true)
            (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(Drawables.backArrowCollapsed)
        } else {
            view?.findViewById<View>(ViewIds.appToolbar)?.findViewById<TextView>(ViewIds.toolbarTitle)?.hide()
            activity?.changeStatusIconsColor(false)
            (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(Drawables.backArrowExpanded)
        }
    }

    /**
     * Shown on the activity's fragment manager under a fixed tag.
     */
    private fun showError(error: ErrorMessage) {
        val fragment = DefaultBottomSheet.Builder(requireContext())
            .withErrorMessage(error)
            .build()
        fragment.show(requireActivity().supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }

    /**
     * TV_RECHARGE merchants must supply customer data first; every other service type, and a
     * missing merchant, goes straight to startPayment.
     */
    private fun proceedWithPurchase() {
        when (viewModel.getMerchant()?.serviceType) {
            MCIMerchantServiceType.TV_RECHARGE -> {
                showTvRechargeDialog()
            }

            else -> {
                viewModel.startPayment()
            }
        }
    }

    /**
     * A null merchant leaves the views as the layout defines them.
     */
    private fun bindMerchant(view: View, merchant: MCIMerchant?) {
        merchant ?: return
        baseActivity()?.also { activity ->
            val toolbarView = view.findViewById<View>(ViewIds.appToolbar)
            toolbarView.findViewById<TextView>(ViewIds.toolbarTitle).text = merchant.name
            Glide.with(this)
                .load(merchant.urls?.icon)
                .apply(RequestOptions().circleCrop())
                .into(view.findViewById<ImageView>(ViewIds.voucherIcon))
            Glide.with(this)
                .load(merchant.urls?.banner)
                .into(view.findViewById<ImageView>(ViewIds.voucherBackdrop))
            val moreString = activity.getString(StringIds.readMore)
            // The ellipsis is one "…" character followed by five spaces and the read-more label;
            // the span from index 1 to the end makes everything after the "…" transparent, so the
            // spaces and label take room on the last line without being drawn. With a 9-character
            // label the text is 15 characters and the span covers indexes 1 to 15.
            val moreText = "\u2026     $moreString"
            val moreForegroundCS = SpannableString(moreText)
            val span = ForegroundColorSpan(Color.TRANSPARENT)
            moreForegroundCS.setSpan(span, 1, moreText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            val description = view.findViewById<EllipsizingTextView>(ViewIds.descTextView)
            description.setEllipsis(moreForegroundCS)
            description.text = merchant.description
            // Show the expand button only once the text has been laid out and turns out to be cut
            description.post {
                if (!view.findViewById<EllipsizingTextView>(ViewIds.descTextView).isFullyDisplayed()) {
                    view.findViewById<TextView>(ViewIds.expandTextButton).makeVisible()
                }
            }
            // Stores participation hides the first history button and shows the second one plus
            // the stores button; without it, the layout's defaults stay.
            if (merchant.participatingStores) {
                view.findViewById<Button>(ViewIds.historyButton).hide()
                view.findViewById<Button>(ViewIds.historyButton2).show()
                view.findViewById<Button>(ViewIds.storesButton).show()
            }
        }
    }

    private fun observeDialogEvents() {
        // A transaction event initializes CheckoutManager with it; a balance error prompts with
        // NO_ACCOUNTS, an account error with NO_ACTIVE_ACCOUNT, and invalid input shows the
        // default error sheet.
        viewModel.transactionEvent.observe(this) { transaction ->
            CheckoutManager.initialize(requireContext(), transaction)
        }
        viewModel.balanceErrorEvent.observe(this) {
            AccountPromptHandler.handleResult(ValidationStatus.NO_ACCOUNTS, requireActivity())
        }
        viewModel.accountErrorEvent.observe(this) {
            AccountPromptHandler.handleResult(ValidationStatus.NO_ACTIVE_ACCOUNT, requireActivity())
        }
        viewModel.invalidInputEvent.observe(this) {
            showError(ErrorMessage.buildDefaultErrorMessage(requireContext()))
        }
    }
}
