/*
 * Shows the checkout step where the user picks a paying account from a horizontal, page-snapping
 * carousel inside a bottom sheet. The adapter calls back through the selection-delegate methods,
 * which read and write the activity-scoped CheckoutViewModel. Scroll events recompute currentPage
 * from the PagerSnapHelper and refresh the limit balloon and pay button for that page. Pressing
 * pay runs biometry, then password if biometry fails, when stored credentials exist; after that
 * the view model starts checkout, and a PROCESSING state then dismisses the sheet. The
 * CheckoutManager contract must be set before onCreate, otherwise only an error sheet is shown.
 */
package kit.merci.checkout.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.checkout.CheckoutModule
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.helper.BiometricHelper
import foundation.merci.external.session.SessionManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.common.FoundationWebActivity
import foundation.merci.external.ui.decoration.AccountsDecorator
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.disableDrag
import foundation.merci.external.util.exts.expand
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import foundation.merci.external.util.view.error.ErrorMessage
import java.util.concurrent.TimeUnit
import checkout.flow.CheckoutIds
import checkout.flow.CheckoutLayouts
import checkout.flow.CheckoutManager
import checkout.flow.StringResources
import checkout.flow.viewmodel.CheckoutViewModel
import checkout.flow.viewmodel.CheckoutViewModelFactory
import design.theme.CheckoutDialogTheme
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kit.merci.auth.ui.validation.PasswordBottomSheet
import kit.merci.components.forms.ui.BalloonComponent
import kit.merci.wallet.service.data.sync.WalletSyncManager
import org.jetbrains.anko.dip

internal class CheckoutAccountsFragment : BottomSheetDialogFragment(),
    AccountListAdapter.AccountSelectionDelegate {

    /**
     * Created in onViewCreated and null before that, so updateBalloon and the accounts observer do
     * nothing with it until then.
     */
    private var adapter: AccountListAdapter? = null
    /**
     * Scoped to the activity, so the selected account and checkout state are shared with other
     * screens of the same activity.
     */
    private val viewModel: CheckoutViewModel by activityViewModels {
        CheckoutViewModelFactory(requireActivity().application)
    }
    /**
     * Holds the sync delay subscription and is also handed to the adapter, so disposing it in
     * onDestroyView stops both.
     */
    private val disposables = CompositeDisposable()
    /**
     * Adapter position of the snapped card, or -1 until updateCurrentPage finds a snapped view;
     * the item decorator reads it through its delegate.
     */
    private var currentPage = -1
    private var snapHelper: PagerSnapHelper? = null

    /**
     * Fires on every scroll step; updateCurrentPage only redraws when the snapped position
     * actually changes.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateCurrentPage()
        }
    }

    override fun getSelectedAccount(): MCICustomerAccount? {
        return viewModel.selectedAccount
    }

    /**
     * Balance as reported by the checkout contract; updateBalloon formats it as the limit shown in
     * the balloon.
     */
    override fun getAvailableLimit(account: MCICustomerAccount): Double {
        return CheckoutManager.contract.getAccountBalance(account)
    }

    /**
     * An account the view model rejects is not selected and the pay button keeps its state; an
     * informational sheet explains that the account is unavailable.
     */
    override fun selectAccount(account: MCICustomerAccount) {
        if (viewModel.canPayWithAccount(account)) {
            viewModel.selectAccount(account)
            this.view?.findViewById<MaterialButton>(CheckoutIds.payButton)?.isEnabled = true
        } else {
            DefaultBottomSheet.Builder(requireContext())
                .withTitle(StringResources.account_unavailable_title)
                .withText(StringResources.account_unavailable_message)
                .withPrimaryButtonTitle(StringResources.account_unavailable_button)
                .build()
                .show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
        }
    }

    /**
     * Returns whether canPayWithAccount accepts the account, not whether it equals
     * selectedAccount.
     */
    override fun isSelected(account: MCICustomerAccount): Boolean {
        return viewModel.canPayWithAccount(account)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1001 is handled here: RESULT_OK refreshes the balloon and pay button,
        // and any other result pops this destination from the navigation back stack. Other codes
        // go to the superclass.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                this.updateBalloon(this.view)
            } else {
                findNavController().popBackStack()
            }
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment styles must be set before the dialog is created, which is why this
        // happens in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, CheckoutDialogTheme.bottomSheetStyle)

        val checkoutManager = CheckoutManager
        // Without a contract, no observers are registered, not even the error LiveData below, and
        // only the default error sheet appears.
        if (!checkoutManager.isContractSet()) {
            showError(ErrorMessage.buildDefaultErrorMessage(requireContext()))
            return
        }

        observeAccounts()
        observePaymentResult()

        // A resync can be queued only when accounts come from the API.
        if (checkoutManager.contract.transaction.loadAccountsFromAPI) {
            val syncState = WalletSyncManager.accountState
            // True only when the last account sync state is ERROR; a null value or any other
            // status leaves the sync alone.
            val isSyncing = syncState.value?.status == ViewState.Status.ERROR

            if (isSyncing) {
                // Queues a new sync. Observation starts on the main thread half a second later,
                // and a failure of that timer is only logged.
                WalletSyncManager.enqueueSync(requireContext())

                // Wait briefly before observing the sync state
                Completable.complete()
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { observeSyncState() },
                        { error -> MerciLogger.debug(throwable = error) }
                    ).addTo(disposables)
            }
        }

        // Null values are ignored. Each non-null error opens its own error sheet on the activity's
        // fragment manager.
        viewModel.error.observe(this, Observer { errorMessage ->
            errorMessage?.let { showError(it) }
        })
    }

    override fun onDestroyView() {
        // Disposing stops the pending sync delay and any subscriptions the adapter added to the
        // same composite.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // If the view model has no status yet because no checkout was started, closing the sheet
        // also finishes the host activity. Once a status exists, such as PROCESSING after pay, the
        // activity stays open.
        val viewstate = viewModel.state.value
        if (viewstate?.status == null) {
            activity?.finish()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        disableDrag(dialog)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(CheckoutLayouts.fragment_checkout_accounts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same guard as onCreate: with no contract the view is left unwired.
        if (!CheckoutManager.isContractSet()) {
            return
        }

        // The dialog window neither resizes nor pans when a soft keyboard opens.
        this.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Returns without changes here, because the snap helper or the new recycler's layout
        // manager is not in place yet; the scroll listener finds the page later.
        this.updateCurrentPage()

        val activity = requireActivity()
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val size = Point()

        // size.x is the display width in pixels. It and the 48 dp margin in pixels go to the
        // adapter; at density 2.0, dip(48) is 96 px.
        display.getSize(size)
        val margin = activity.dip(48)

        val recyclerView = view.findViewById<RecyclerView>(CheckoutIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL, false
        )
        // The decorator reads currentPage through the delegate each time it needs it, so it sees
        // updates without being rebuilt.
        recyclerView.addItemDecoration(
            AccountsDecorator(activity, object : AccountsDecorator.Delegate {
                override fun getCurrentPage(): Int {
                    return currentPage
                }
            })
        )

        val checkoutManager = CheckoutManager
        // Starts with the filtered accounts at this moment; later wallet changes arrive through
        // observeAccounts.
        adapter = AccountListAdapter(
            checkoutManager.getFilteredAccounts(),
            this,
            disposables,
            size.x,
            margin
        )
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(scrollListener)

        // Snapping leaves one card centred at a time; findSnapView on it gives the position stored
        // in currentPage.
        snapHelper = PagerSnapHelper()
        snapHelper?.attachToRecyclerView(recyclerView)

        val payButton = view.findViewById<MaterialButton>(CheckoutIds.payButton)
        payButton.setOnClickListener { checkAuthAndPay() }

        // Close finishes the whole activity rather than only dismissing the sheet.
        view.findViewById<ImageView>(CheckoutIds.btnClose).setOnClickListener {
            this@CheckoutAccountsFragment.activity?.finish()
        }

        val amount = CommonUtils.formatCurrencyValue(
            checkoutManager.contract.transaction.param.amount
        )

        val balloon = view.findViewById<BalloonComponent>(CheckoutIds.balloon)

        // The module chooses the header texts and the pay button label. The withdraw, cash-in and
        // default labels embed the formatted transaction amount.
        when (checkoutManager.contract.transaction.param.module) {
            CheckoutModule.WITHDRAW -> {
                view.findViewById<TextView>(CheckoutIds.txtHeaderTitle).setText(StringResources.withdraw_title)
                view.findViewById<TextView>(CheckoutIds.txtHeaderSubtitle).setText(StringResources.withdraw_subtitle)

                payButton.text = getString(StringResources.withdraw_button, amount)

                balloon.setTitle(StringResources.withdraw_balloon_title)
            }

            // Offline modules hide valueTextView, and updateBalloon never shows it again for them.
            CheckoutModule.OFFLINE_PAYMENT_WRITER, CheckoutModule.OFFLINE_PAYMENT_READER -> {
                payButton.setText(StringResources.pay_button_no_amount)
                view.findViewById<TextView>(CheckoutIds.valueTextView).hide()
            }

            // Web checkout also hides the amount here, but updateBalloon shows it again whenever
            // the current page has an account, since only the offline modules are excluded there.
            CheckoutModule.WEB_CHECKOUT -> {
                payButton.text = getString(StringResources.pay_button_no_amount)
                view.findViewById<TextView>(CheckoutIds.valueTextView).hide()
            }

            CheckoutModule.CASH_IN -> {
                view.findViewById<TextView>(CheckoutIds.txtHeaderTitle).setText(StringResources.cash_in_title)
                payButton.text = getString(StringResources.pay_button_with_amount, amount)
            }

            else -> {
                payButton.text = getString(StringResources.pay_button_with_amount, amount)
            }
        }

        // Sets the pay button from any existing selection and draws the balloon for currentPage.
        updateBalloon(view)

        balloon.button.setOnClickListener {
            // No page opens when the view model has no limits URL.
            val accountLimitsUrl = viewModel.getAccountLimits()
            if (accountLimitsUrl != null) {
                FoundationWebActivity.start(
                    this.requireActivity(),
                    StringResources.account_limits_title,
                    accountLimitsUrl,
                    false
                )
            }
        }

        this.expand()
    }

    private fun updateCurrentPage() {
        view?.let { v ->
            snapHelper?.let {
                // A missing layout manager or the absence of a snapped view ends the update
                // without touching currentPage.
                val layoutManager = v.findViewById<RecyclerView>(CheckoutIds.recyclerView).layoutManager ?: return
                val snapView = it.findSnapView(v.findViewById<RecyclerView>(CheckoutIds.recyclerView).layoutManager) ?: return
                val pos = layoutManager.getPosition(snapView)

                // Redraws only on change, because scrolling within one card calls this repeatedly
                // with the same position.
                if (pos != currentPage) {
                    currentPage = pos
                    updateBalloon(v)
                }
            }
        }
    }

    private fun updateBalloon(v: View?) {
        // The pay button is enabled by any selection, not by the account on the current page.
        v?.findViewById<MaterialButton>(CheckoutIds.payButton)?.let { payButton ->
            payButton.isEnabled = viewModel.selectedAccount != null
        }

        // Uses the snapped page, so the balloon describes the visible card even if a different
        // account is selected.
        val account = adapter?.getAccountAt(currentPage)

        account?.let {
            val checkoutManager = CheckoutManager
            val contract = checkoutManager.contract
            val amount = contract.transaction.param.amount
            val limit = getAvailableLimit(it)
            val formattedLimit = CommonUtils.formatCurrencyValue(limit)
            val balloon = v?.findViewById<BalloonComponent>(CheckoutIds.balloon)

            // Example: for an amount of 150.00 on an account the view model rejects, the balloon
            // shows the insufficient-limit title, with 150.00 formatted into the message, in the
            // accent style. An accepted account instead shows its formatted balance in the default
            // style.
            if (!viewModel.canPayWithAccount(account)) {
                balloon?.setTitle(StringResources.insufficient_limit_title)
                balloon?.setSubtitle(getString(
                    StringResources.insufficient_limit_message,
                    CommonUtils.formatCurrencyValue(amount)
                ))
                balloon?.applyAccentStyle()

            } else {
                // The title goes back to the one onViewCreated gave, after an account that could not pay.
                balloon?.setTitle(
                    if (contract.transaction.param.module == CheckoutModule.WITHDRAW) StringResources.withdraw_balloon_title
                    else StringResources.available_limit_title
                )
                balloon?.setSubtitle(formattedLimit)
                balloon?.applyDefaultStyle()
            }


            // The texts are set first; then the contract's isAccountValid decides whether the
            // balloon is visible.
            balloon?.makeVisibleOrInvisible {
                contract.isAccountValid(it)
            }

            // For every module except the two offline ones, the formatted amount is shown again in
            // valueTextView.
            if (checkoutManager.contract.transaction.param.module != CheckoutModule.OFFLINE_PAYMENT_WRITER
                && checkoutManager.contract.transaction.param.module != CheckoutModule.OFFLINE_PAYMENT_READER) {
                v?.findViewById<TextView>(CheckoutIds.valueTextView)?.makeVisible()
                v?.findViewById<TextView>(CheckoutIds.valueTextView)?.text = CommonUtils.formatCurrencyValue(amount)
            }
        }?: run {
            // With no adapter or no account at currentPage, the balloon is hidden; the pay button
            // state above was still refreshed.
            v?.findViewById<BalloonComponent>(CheckoutIds.balloon)?.makeInvisible()
        }
    }

    private fun showError(errorMessage: ErrorMessage) {
        // Shown on the activity's fragment manager rather than this sheet's parent, so it is not
        // tied to this sheet's lifecycle.
        DefaultBottomSheet.Builder(requireContext())
            .withErrorMessage(errorMessage)
            .build()
            .show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
    }

    private fun checkAuthAndPay() {
        // Authentication is requested only with stored credentials and when the checkout is not
        // presentation-only or the transaction asks for a password; otherwise payment starts at
        // once.
        if (SessionManager.hasCredentials(requireContext()) &&
            (!CheckoutManager.contract.transaction.param.isCheckoutPresentationOnly() || CheckoutManager.contract.transaction.shouldAskForPassword)) {

            BiometricHelper.requestBiometry(
                this,
                object : BiometricHelper.BiometryDelegate {
                    override fun onSuccess() {
                        submitPayment()
                    }

                    // If biometry fails, the password sheet is the fallback. Payment starts only
                    // for a true result while this fragment is still added, since the sheet may
                    // answer after this one is gone.
                    override fun onError() {
                        PasswordBottomSheet(object : PasswordBottomSheet.ResultListener {
                            override fun onResult(result: Boolean) {
                                if (isAdded && result) {
                                    submitPayment()
                                }
                            }
                        }).show(requireActivity().supportFragmentManager,
                            "PASSWORD_BOTTOM_SHEET")
                    }
                },
                getString(StringResources.confirm_payment),
                getString(StringResources.fingerprint_explanation),
                getString(StringResources.swap_to_pwd_auth)
            )
        } else {
            submitPayment()
        }
    }

    private fun observeSyncState() {
        // Drives only the progress bar and the error sheet; the account list itself is refreshed
        // by observeAccounts.
        WalletSyncManager.accountState.observe(this, Observer { state ->
            when (state.status) {
                ViewState.Status.LOADING -> {
                    this.view?.findViewById<ProgressBar>(CheckoutIds.progressBar)?.makeVisible()
                }
                ViewState.Status.ERROR -> {
                    this.view?.findViewById<ProgressBar>(CheckoutIds.progressBar)?.makeInvisible()
                    state.error?.let { error ->
                        showError(ErrorMessage.buildErrorMessage(requireContext(), error))
                    }
                }
                ViewState.Status.SUCCESS -> {
                    this.view?.findViewById<ProgressBar>(CheckoutIds.progressBar)?.makeInvisible()
                }
                else -> Unit
            }
        })
    }

    private fun observeAccounts() {
        // Ignores the emitted value and filters again through CheckoutManager; before
        // onViewCreated the adapter is null and the update is dropped.
        WalletSyncManager.accounts.observe(this, Observer {
            adapter?.updateAccounts(CheckoutManager.getFilteredAccounts())
        })
    }

    private fun observePaymentResult() {
        viewModel.state.observe(this, Observer { state ->
            when (state.status) {
                // PROCESSING closes this sheet; onDismiss then sees a non-null status and leaves
                // the activity open.
                ViewState.Status.PROCESSING -> dismiss()
                else -> Unit
            }
        })
    }

    private fun submitPayment() {
        // The single entry point for paying after any authentication; the outcome comes back
        // through viewModel.state.
        viewModel.startCheckout()
    }
}
