/*
 * Shows the customer's wallet: a horizontal carousel of accounts that snaps one page at a time,
 * above a vertical list of the selected account's transactions. The account list comes from
 * WalletSyncManager. Page changes flow from the Timdicator binder into onCurrentPageChanged, then
 * setCurrentPage, then updateAccountView, which asks the view model for transactions and redraws
 * the list through onAccountStateChanged. currentPage is the shared selection state: -1 means no
 * page, and the adapter's add-account position shows no transactions. The empty and error
 * containers are sized after a delayed pass started in onStart, and updateEmptyState does nothing
 * until that pass has run. The delay timer and the close/reopen bottom sheet subscriptions live in
 * disposables, which onDestroyView clears.
 */
package kit.merci.marketplace.screens.wallet

import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.arch.base.HomeActivity
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.MCICustomerTransaction
import foundation.merci.external.data.model.MCITransactionStatus
import foundation.merci.external.data.model.MCIVoucherTransaction
import foundation.merci.external.event.AuthenticateEvent
import foundation.merci.external.event.CreateCustomerAccountEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.ui.common.FoundationWebActivity
import foundation.merci.external.ui.decoration.AccountsDecorator
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.changeStatusBarColor
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.view.CustomLinearLayoutManager
import foundation.merci.external.util.view.error.ErrorMessage
import foundation.merci.external.util.view.timdicator.Timdicator
import foundation.merci.external.util.view.timdicator.TimdicatorBinder
import foundation.merci.external.util.view.timdicator.TimdicatorObserver
import foundation.merci.external.util.view.timdicator.TimdicatorRecyclerViewBinder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import kit.merci.marketplace.R
import kit.merci.marketplace.state.WebExtra as ExtraKey
import kit.merci.marketplace.ui.items.TransactionItem
import kit.merci.marketplace.toolbar.ToolbarHelper
import kit.merci.marketplace.screens.vouchers.ReceiptActivity
import kit.merci.marketplace.viewmodels.WalletViewModel
import kit.merci.wallet.service.data.sync.WalletSyncManager
import kotlin.math.max
import kotlin.math.min
import org.jetbrains.anko.dip
import org.jetbrains.anko.intentFor

/**
 * Implements TimdicatorObserver so the binder created in setupAccountsList can report page changes
 * through onCurrentPageChanged.
 */
class MarketPlaceWalletFragment : BaseFragment(), TimdicatorObserver {

    /**
     * Scoped to the activity, so other fragments of the same activity share this WalletViewModel
     * instance. The factory comes from the hosting base activity when the delegate is first read.
     */
    private val viewModel: WalletViewModel by activityViewModels {
        requireBaseActivity().viewModelFactory
    }

    /**
     * Holds the layout timer from adjustLayoutSizes and the bottom sheet subscriptions. It is
     * cleared, not disposed, in onDestroyView, so it can be reused if the view is created again.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Created in setupAccountsList and set back to null in onDestroyView, so every call through it
     * is null-safe.
     */
    private var accountsBinder: TimdicatorRecyclerViewBinder? = null
    /**
     * Read from arguments in onCreate. When true, the toolbar shows the up indicator and the
     * refresh layout's bottom margin is set to 0.
     */
    private var comingFromWallet: Boolean = false
    /**
     * Page reported while the carousel was still moving. The scroll listener applies it and clears
     * it once scrolling goes idle, so only the last reported index is used.
     */
    private var pendingPage: Int? = null
    /**
     * Index into WalletSyncManager.accounts and the accounts adapter; -1 means no page is selected
     * yet. The decorator reads it live, and it is also the binder's starting page.
     */
    private var currentPage: Int = -1
    // Set once the empty and error containers have been sized
    private var bindingReady: Boolean = false

    /**
     * Looked up against the current sync list on every read. getOrNull gives null when the page is
     * past the end of the list or the list has no value yet.
     */
    private val currentAccount: MCICustomerAccount?
        get() = if (currentPage == -1) {
            null
        } else {
            WalletSyncManager.accounts.value?.getOrNull(currentPage)
        }

    override val layoutId: Int
        get() = R.layout.fragment_marketplace_wallet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key both give false.
        comingFromWallet = arguments?.getBoolean(ExtraKey.COMING_FROM_WALLET_ACTIVITY.name) ?: false
        // Needed before onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true)
        // The observers use the fragment, not its view, as lifecycle owner, so they are registered
        // once per fragment instance. Their handlers must cope with view being null, which is why
        // they use view?. throughout.
        observeViewModels()
        baseActivity()?.whiteStatusBar()
    }

    override fun configUI(view: View) {
        baseActivity()?.let { activity ->
            ToolbarHelper.setupToolbar(activity, view.findViewById<View>(R.id.appToolbar), ToolbarOptions().withDisplayHomeAsUpIndicatorEnabled(comingFromWallet))
            view.findViewById<View>(R.id.appToolbar).findViewById<TextView>(R.id.toolbarTitle).setText(R.string.wallet_title)
            stopRefreshing(view = view)
            // The same color fills all three scheme slots, so the spinner never changes color.
            ContextCompat.getColor(activity, R.color.refresh_indicator).let { color ->
                view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(color, color, color)
            }
            // A pull only enqueues a sync. The spinner is turned off later, when
            // WalletSyncManager.accountState reports SUCCESS or ERROR.
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
                WalletSyncManager.enqueueSync(requireContext())
            }
            // The accounts list is built before the extract list. While currentPage is -1,
            // buildExtractItems reads a null account.
            setupAccountsList(view)
            setupExtractList(view)
            if (comingFromWallet) {
                view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).run {
                    // The cast requires the refresh layout's parent to be a CoordinatorLayout; any
                    // other parent throws ClassCastException.
                    layoutParams = (layoutParams as CoordinatorLayout.LayoutParams).apply { bottomMargin = 0 }
                }
            }
            view.findViewById<MaterialButton>(R.id.retryButton).setOnClickListener {
                // Retry does nothing when currentAccount is null, that is with no page selected or
                // a page past the end of the account list.
                currentAccount?.let {
                    viewModel.loadAccountTransactions(it)
                }
            }
            view.findViewById<TextView>(R.id.textView2).text =
                getString(R.string.empty_extract_message, getString(R.string.app_name))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_wallet, menu)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the containers are measured again each time the fragment
        // becomes started.
        adjustLayoutSizes()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Re-evaluated each time the menu is prepared, so the add option follows the view model's
        // current canAddAccount answer.
        menu.findItem(R.id.optionAdd).isVisible =
                viewModel.canAddAccount()
    }

    /**
     * Only the add option is consumed here; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == R.id.optionAdd) {
            onAddAccount()
            true
        } else {
            super.onOptionsItemSelected(item)
        }


    override fun onResume() {
        super.onResume()
        // A host that is not a HomeActivity counts as not having the wallet selected, and the
        // status bar is left as it is.
        val wallet = activity?.let { it as? HomeActivity }?.walletIsSelected() ?: false
        if (wallet) {
            activity?.changeStatusBarColor(Color.WHITE, true, false)
        }
    }

    /**
     * Works in two steps. If the carousel is not yet on the add-account position, it
     * smooth-scrolls to the last adapter item. Once that position is current, a call dispatches
     * account creation for a logged-in customer, or authentication otherwise. Nothing happens when
     * canAddAccount is false.
     */
    private fun onAddAccount() {
        if (viewModel.canAddAccount()) {
            if (isCurrentAccountSelected()) {
                if (SessionManager.isLoggedCustomer()) {
                    EventDispatcher.dispatchEvent(CreateCustomerAccountEvent(requireActivity()))
                } else {
                    EventDispatcher.dispatchEvent(AuthenticateEvent(requireContext()))
                }
            } else {
                // Scrolling, rather than setting currentPage directly, lets the snap helper and
                // the Timdicator observer select the page through onCurrentPageChanged.
                val adapter = view?.findViewById<RecyclerView>(R.id.accountsRecyclerView)?.adapter
                if (adapter is AccountsAdapter) {
                    view?.findViewById<RecyclerView>(R.id.accountsRecyclerView)
                        ?.smoothScrollToPosition(adapter.itemCount - 1)
                }
            }
        }
    }


    // Once layout has settled, fits the empty and error containers into the space below the app bar
    private fun adjustLayoutSizes() {

        // The one-second delay on the main thread lets layout finish before the bottoms are read.
        // The subscription sits in disposables, and view?.let skips the work if the view is gone
        // when the timer fires.
        Single.just(1).delay(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                view?.let { view ->

                    val headerBottom = view.findViewById<AppBarLayout>(R.id.appBarLayout).bottom
                    val scaffoldBottom = view.findViewById<CoordinatorLayout>(R.id.coordinatorLayout).bottom

                    // Absolute distance between the app bar bottom and the coordinator bottom. For
                    // example, 400 and 1800 give 1400, whichever of the two is larger.
                    val headerHeight = max(headerBottom, scaffoldBottom) - min(headerBottom, scaffoldBottom)

                    // Reserves 60dp. At a density of 3 that is 180px, so a headerHeight of 1400
                    // gives a container height of 1220. With no activity, nothing is subtracted.
                    val maxHeight = headerHeight - (activity?.dip(60)
                        ?: 0)

                    val params1 =
                        (view.findViewById<ConstraintLayout>(R.id.emptyExtractContainer).layoutParams as CoordinatorLayout.LayoutParams)
                    val params2 =
                        (view.findViewById<ConstraintLayout>(R.id.extractErrorContainer).layoutParams as CoordinatorLayout.LayoutParams)

                    // The cast to MarginLayoutParams exposes topMargin. Both containers start
                    // right under the app bar and get the same height.
                    listOf(params1, params2).forEach { params ->
                        (params as ViewGroup.MarginLayoutParams).apply {
                            topMargin = headerBottom
                            height = maxHeight
                        }
                    }

                    // Assigning layoutParams back makes each container lay out again with the new
                    // margin and height.
                    view.findViewById<ConstraintLayout>(R.id.emptyExtractContainer).layoutParams =
                        params1
                    view.findViewById<ConstraintLayout>(R.id.extractErrorContainer).layoutParams =
                        params2

                    // This is the only place bindingReady is set, so earlier updateEmptyState
                    // calls are no-ops. The state is refreshed right away to catch up.
                    bindingReady = true
                    updateEmptyState()
                }
            }, { MerciLogger.debug(error = it) })
            .addTo(disposables)
    }

    private fun setupAccountsList(view: View) {
        requireActivity().let { activity ->

            val display = activity.windowManager.defaultDisplay
            val size = Point()
            val itemMargin = activity.dip(48)

            display.getSize(size)

            // Snapshot of the accounts when the view is created. Later lists arrive through the
            // accountState SUCCESS branch and adapter.updateAccounts.
            val accounts = WalletSyncManager.accounts.value ?: emptyList()

            val adapter = AccountsAdapter(
                accounts = accounts,
                addAccountEnabled = viewModel.canAddAccount(),
                showActions = viewModel.canChangeAccountStatus(),
                screenWidth = size.x,
                horizontalPadding = itemMargin,
                delegate = object : AccountsAdapter.AccountActionListener {
                    // Tapping a page only scrolls to it. Selection then comes through the snap and
                    // Timdicator callbacks.
                    override fun onPositionClick(page: Int) {
                        view.findViewById<RecyclerView>(R.id.accountsRecyclerView)
                            .smoothScrollToPosition(page)
                    }

                    override fun onMoreClick(account: MCICustomerAccount) {
                        MarketPlaceWalletBalanceActivity.start(requireActivity(), account)
                    }

                    // As wired here, an account tap opens the reopen sheet and a details tap opens
                    // the close sheet.
                    override fun onAccountClick(account: MCICustomerAccount) {
                        showReopenAccountSheet(account)
                    }

                    override fun onDetailsClick(account: MCICustomerAccount) {
                        showCloseAccountSheet(account)
                    }

                    override fun onAddAccountClick() {
                        onAddAccount()
                    }

                })

            view.findViewById<RecyclerView>(R.id.accountsRecyclerView).adapter = adapter
            view.findViewById<RecyclerView>(R.id.accountsRecyclerView).layoutManager =
                LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

            // The decorator reads currentPage through its delegate each time, so it follows
            // setCurrentPage without being rebuilt.
            view.findViewById<RecyclerView>(R.id.accountsRecyclerView)
                .addItemDecoration(AccountsDecorator(activity, object :
                    AccountsDecorator.Delegate {
                    override fun getCurrentPage(): Int = currentPage
                }))

            view.findViewById<RecyclerView>(R.id.accountsRecyclerView)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Deferring to the idle state means pages passed during a fling don't each
                    // reach setCurrentPage and reload transactions.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            pendingPage?.let { page ->
                                pendingPage = null
                                setCurrentPage(page)
                            }
                        }
                    }
                })

            // Makes the carousel stop on whole pages. The same helper instance goes to the binder
            // below.
            val pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper.attachToRecyclerView(view.findViewById<RecyclerView>(R.id.accountsRecyclerView))

            // Starts from the current currentPage, which is -1 when the fragment is first shown.
            accountsBinder = TimdicatorBinder.attachRecyclerView(
                view.findViewById<Timdicator>(R.id.timdicator),
                view.findViewById<RecyclerView>(R.id.accountsRecyclerView),
                pagerSnapHelper,
                currentPage
            )
            accountsBinder?.setObserver(this)
        }
    }

    private fun setupExtractList(view: View) {
        requireActivity().let { activity ->

            val adapter = TransactionsAdapter(
                buildExtractItems(),
                object : TransactionsAdapter.TransactionActionListener {
                    // Opens the accepted-cards page only when the cached data is an
                    // MCICustomerHome whose support section has that URL; otherwise the tap does
                    // nothing.
                    override fun onFooterLinkClick() {
                        (FoundationSyncManager.cacheData.value as? MCICustomerHome)?.support?.acceptedCards?.let { url ->
                            FoundationWebActivity.start(requireActivity(), R.string.accepted_cards_title, url, true)
                        }
                    }

                    override fun onTransactionClick(transaction: MCICustomerTransaction) {
                        // The result arrives through the transactionDetails observer, which opens
                        // a receipt only for approved transactions.
                        viewModel.loadTransactionDetails(transaction)
                    }

                    override fun onViewAllClick() {
                        onAddAccount()
                    }
                })

            // Dividers are hidden everywhere except below transaction rows
            val dividerSize = com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context).color(ContextCompat.getColor(activity, R.color.divider)).size(activity.dip(1)).margin(activity.dip(76), 0).showLastDivider().visibilityProvider { position, rv ->
                val itemAdapter = rv.adapter
                // Returning true hides a divider. A negative position or a missing adapter counts
                // as hidden, and a new TransactionItem is built on each call only to read its
                // viewType.
                !(position >= 0 && itemAdapter != null && itemAdapter.getItemViewType(position) == TransactionItem().viewType)
            }.build()

            view.findViewById<RecyclerView>(R.id.extractRecyclerView).adapter = adapter

            // CustomLinearLayoutManager is used so updateEmptyState can switch isScrollEnabled.
            // The !! needs the fragment to be attached to a base activity at this point.
            view.findViewById<RecyclerView>(R.id.extractRecyclerView).layoutManager =
                CustomLinearLayoutManager(
                    baseActivity()!!,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            view.findViewById<RecyclerView>(R.id.extractRecyclerView).addItemDecoration(
                dividerSize
            )
        }
    }

    /**
     * True only when the adapter reports currentPage as its add-account position. Returns false
     * when there is no view or the adapter is not an AccountsAdapter.
     */
    private fun isCurrentAccountSelected(): Boolean {
        val adapter = view?.findViewById<RecyclerView>(R.id.accountsRecyclerView)?.adapter
        return if (adapter is AccountsAdapter) {
            adapter.isAddAccountPosition(currentPage)
        } else false
    }

    /**
     * Jumps to the page without animation, sets it as current after 500ms, and refreshes the
     * indicator after 1000ms, giving the list time to lay out between steps. With no view, nothing
     * is scrolled or posted.
     */
    private fun scrollToAccountPage(page: Int) {
        view?.findViewById<RecyclerView>(R.id.accountsRecyclerView)?.scrollToPosition(page)
        view?.postDelayed({ setCurrentPage(page) }, 500)
        view?.postDelayed({ accountsBinder?.updateTimdicator() }, 1000)
    }

    /**
     * Passes null to the view model when no account is current.
     */
    private fun buildExtractItems() = viewModel.getAccountTransactions(currentAccount)

    /**
     * Needs the view to exist. The binder that calls this is detached in onDestroyView.
     */
    override fun onCurrentPageChanged(index: Int) {
        val state = view?.findViewById<RecyclerView>(R.id.accountsRecyclerView)!!.scrollState
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            setCurrentPage(index)
        } else {
            // Replaces any earlier pending page, so only the newest index is applied once
            // scrolling stops.
            pendingPage = index
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun stopRefreshing(
        animated: Boolean = false,
        view: View? = this.view
    ) {
        this.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    private fun startRefreshing() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    private fun observeViewModels() {
        // Sync of the account list itself. SUCCESS pushes the new list into the carousel; ERROR
        // stops the spinner and shows a bottom sheet.
        WalletSyncManager.accountState.observe(this, Observer { viewState ->
            when (viewState.status) {
                ViewState.Status.LOADING -> {
                    // During a sync, the pull-to-refresh spinner shows progress, so the progress
                    // view stays hidden.
                    view?.findViewById<ProgressView>(R.id.progressView)
                        ?.makeInvisible()
                }
                ViewState.Status.ERROR -> {
                    view?.findViewById<ProgressView>(R.id.progressView)
                        ?.makeInvisible()
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                            false
                    // No sheet is shown when the state carries no error.
                    viewState.error?.let { error ->
                        DefaultBottomSheet.Builder(requireContext()).withErrorMessage(
                            ErrorMessage.buildErrorMessage(
                                requireContext(),
                                error
                            )
                        ).build()
                            .show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
                    }
                }
                ViewState.Status.SUCCESS -> {
                    view?.findViewById<ProgressView>(R.id.progressView)
                        ?.makeInvisible()
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                            false
                    (view?.findViewById<RecyclerView>(R.id.accountsRecyclerView)?.adapter as? AccountsAdapter)?.let { adapter ->
                        val countBeforeTransaction = adapter.accountCount
                        val accounts = viewState.data ?: emptyList()
                        adapter.updateAccounts(accounts)
                        // Runs with the old currentPage against the new list and reloads that
                        // page's transactions.
                        updateAccountView()
                        accountsBinder?.updateTimdicator()
                        if (accounts.size != countBeforeTransaction) {
                            scrollToAccountPage(0)
                        }
                    }
                }
                else -> {

                }
            }
        })

        // Shows the progress view while the view model's account state is LOADING and hides it on
        // SUCCESS or ERROR. Only ERROR shows a message.
        viewModel.accountState.observe(this, Observer { state ->
            when (state.status) {
                ViewState.Status.LOADING -> {
                    view?.findViewById<ProgressView>(R.id.progressView)?.show()
                }
                ViewState.Status.ERROR -> {
                    view?.findViewById<ProgressView>(R.id.progressView)?.hide()
                    state.error?.let { showError(it) }
                }
                ViewState.Status.SUCCESS -> {
                    view?.findViewById<ProgressView>(R.id.progressView)?.hide()
                }
                else -> {
                }
            }
        })

        // Every emitted id is passed on; onAccountStateChanged ignores ids that don't belong to
        // the current account.
        viewModel.accountSelected.observe(this, Observer { accountId ->
            onAccountStateChanged(
                accountId
            )
        })

        viewModel.transactionDetails.observe(this, Observer { state ->
            when (state.status) {
                ViewState.Status.SUCCESS -> {
                    view?.findViewById<ProgressView>(R.id.progressView)?.makeInvisible()
                    state.data?.let { details ->
                        if (details.payload.status == MCITransactionStatus.APPROVED) {
                            MCIVoucherTransaction.fromTransactionDetails(
                                details
                            ).let { transaction ->
                                activity?.let {
                                    it.startActivity(
                                        it.intentFor<ReceiptActivity>(
                                            ExtraKey.TRANSACTION.name to transaction
                                        )
                                    )
                                    // Uses the receipt's own enter animation, while this screen
                                    // fades out.
                                    it.overridePendingTransition(R.anim.receipt_enter, android.R.anim.fade_out)
                                }
                            }
                        }
                    }
                }
                ViewState.Status.LOADING -> {
                    view?.findViewById<ProgressView>(R.id.progressView)?.makeVisible()
                }
                ViewState.Status.ERROR -> {
                    view?.findViewById<ProgressView>(R.id.progressView)?.makeInvisible()
                    state.error?.let { showError(it) }
                }
                else -> {

                }
            }
        })
    }

    /**
     * Writes currentPage before updateAccountView, because currentAccount is derived from it.
     */
    private fun setCurrentPage(targetPage: Int) {
        currentPage = targetPage
        updateAccountView()
    }

    private fun onAccountStateChanged(accountId: String) {
        // Only the current account's state touches the list, so results for other accounts
        // arriving late are ignored.
        if (accountId == currentAccount?.id) {
            // With no stored state for the id, the status is null, which is treated like LOADING
            // and starts the spinner.
            when (viewModel.accountStates[accountId]?.status) {
                ViewState.Status.SUCCESS, ViewState.Status.ERROR -> {
                    stopRefreshing()
                    (view?.findViewById<RecyclerView>(R.id.extractRecyclerView)?.adapter as? TransactionsAdapter)?.let { adapter ->
                        adapter.updateItems(viewModel.getTransactions(accountId))
                    }
                }
                ViewState.Status.LOADING -> startRefreshing()
                null -> startRefreshing()
                else -> {
                }
            }
            // Runs for every state of the current account, including SUCCESS and ERROR.
            updateEmptyState()
        }
    }

    /**
     * Returns early until adjustLayoutSizes has run. The empty container follows isEmpty and the
     * error container follows hasErrors. Either of those, or the add-account position, stops the
     * spinner and disables list scrolling.
     */
    private fun updateEmptyState() {
        if (!bindingReady) return
        view?.let { view ->

            val currentAccount = currentAccount
            val isEmpty = viewModel.isAccountLoadedEmpty(currentAccount?.id)
            // With no current account, hasErrors is false.
            val hasErrors = currentAccount?.id?.let {
                viewModel.accountStates[it]?.status == ViewState.Status.ERROR
            } ?: false

            val emptyState = isEmpty || hasErrors || isCurrentAccountSelected()

            // Animates the two containers' visibility changes inside the coordinator.
            TransitionManager.beginDelayedTransition(view.findViewById(R.id.coordinatorLayout))

            view.findViewById<ConstraintLayout>(R.id.emptyExtractContainer)
                .makeVisibleOrInvisible(condition = { isEmpty })

            view.findViewById<ConstraintLayout>(R.id.extractErrorContainer)
                .makeVisibleOrInvisible(condition = { hasErrors })

            if (emptyState) {
                stopRefreshing()
            }

            (view.findViewById<RecyclerView>(R.id.extractRecyclerView).layoutManager as CustomLinearLayoutManager).apply {
                // Scrolling stays off while a container covers the list or the add-account
                // position is shown.
                isScrollEnabled = !emptyState
            }
        }
    }

    private fun updateAccountView() {
        val account = currentAccount
        // On the add-account position, pull-to-refresh is disabled and the list is replaced by the
        // one-element list listOf(0), as given to TransactionsAdapter.
        if (isCurrentAccountSelected()) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                it.isEnabled = false
            }
            (view?.findViewById<RecyclerView>(R.id.extractRecyclerView)?.adapter as? TransactionsAdapter)?.let { adapter ->
                adapter.updateItems(listOf(0))
            }

            updateEmptyState()

        } else {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                it.isEnabled = true
            }
            // No account, such as page -1 or an index past the list, means no load is requested.
            account?.let { viewModel.loadAccountTransactions(it) }
            // Applies whatever state the view model already holds for the id at once, without
            // waiting for an accountSelected emission.
            account?.id?.let { id -> onAccountStateChanged(id) }
        }

    }

    override fun onDestroyView() {
        // The view model's ageContent runs before the view's subscriptions are cleared.
        viewModel.ageContent()
        // Stops a pending layout timer and any open sheet subscriptions tied to this view.
        disposables.clear()
        // Detached and dropped before the view is destroyed, since onCurrentPageChanged needs the
        // view.
        accountsBinder?.onDetached()
        accountsBinder = null
        super.onDestroyView()
    }

    /**
     * A null throwable shows nothing. Otherwise it is turned into an ErrorMessage and shown
     * through the other overload.
     */
    private fun showError(throwable: Throwable?) {
        throwable?.let { error ->
            requireContext().let { context ->
                showError(ErrorMessage.buildErrorMessage(context, error))
            }
        }
    }

    private fun showCloseAccountSheet(account: MCICustomerAccount) =
        run {
            // lateinit lets the action handler refer to the sheet that is still being built. It is
            // assigned in apply before any action can be emitted.
            lateinit var bottomSheet: DefaultBottomSheet
            DefaultBottomSheet.Builder(requireContext())
                .withTitle(R.string.close_account_title)
                .withText(
                    getString(
                        R.string.close_account_message,
                        getString(R.string.app_name)
                    )
                )
                .withPrimaryButtonTitle(R.string.close_account_confirm)
                .build()
                .apply {
                    bottomSheet = this
                    actionSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ action ->
                            when (action) {
                                // Only the primary button blocks the account. Other actions go to
                                // the default handler with the sheet's activity, and the
                                // subscription ends when disposables is cleared.
                                DefaultBottomSheet.Action.PRIMARY -> viewModel.blockAccount(account)
                                else -> DefaultBottomSheet.DefaultHandler.handle(
                                    action,
                                    bottomSheet.activity
                                )
                            }
                        }, { MerciLogger.debug(error = it) })
                        .addTo(disposables)
                }.show(requireActivity().supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
        }

    private fun showReopenAccountSheet(
        account: MCICustomerAccount
    ) =
        run {
            // Same pattern as the close sheet: the sheet is assigned in apply before its actions
            // are subscribed.
            lateinit var bottomSheet: DefaultBottomSheet
            DefaultBottomSheet.Builder(requireContext())
                .withTitle(R.string.reopen_account_title)
                .withText(
                    getString(R.string.reopen_account_message, getString(R.string.app_name))
                )
                .withPrimaryButtonTitle(R.string.reopen_account_confirm)
                .build()
                .apply {
                    bottomSheet = this
                    actionSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ action ->
                            when (action) {
                                // The primary button reactivates the account. Other actions go to
                                // the default handler.
                                DefaultBottomSheet.Action.PRIMARY -> viewModel.activateAccount(
                                    account
                                )
                                else -> DefaultBottomSheet.DefaultHandler.handle(
                                    action,
                                    bottomSheet.activity
                                )
                            }
                        }, { MerciLogger.debug(error = it) })
                        .addTo(disposables)
                }.show(requireActivity().supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
        }

    private fun showError(errorMessage: ErrorMessage) {
        // Uses the same DEFAULT_BOTTOM_SHEET tag as the close and reopen sheets, while sync errors
        // use the ErrorBottomSheet tag.
        DefaultBottomSheet.Builder(requireContext())
            .withErrorMessage(errorMessage)
            .build()
            .show(requireActivity().supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }
}
