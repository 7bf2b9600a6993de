/*
 * Shows the issuer's active accounts above a selectable list of its available products and drives
 * activation of the chosen product; when the context reports isDoBem, the accounts area is
 * replaced by Do Bem titles. All state lives in the activity-scoped QuizViewModel.
 * onProductSelected stores selectedProduct and enables the button, the button calls
 * dispatchStatus, and ProductStatusObserver routes each statusEvent value to a bottom sheet or to
 * the terms screen. A RESULT_OK from the terms screen calls submitRegisterDocsAgreement, and a
 * SUCCESS in agreementState then calls startProductFlow. Views are looked up through requireView,
 * so every helper may run only while the view exists.
 */
package kit.merci.account.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.account.res.IdRes
import app.core.account.res.LayoutRes
import app.core.account.res.StringResources
import quiz.ui.buildQuizIntroBottomSheet
import quiz.viewmodel.QuizViewModel
import quiz.viewmodel.ViewModelFactory
import app.merci.digitalaccount.activation.ActivationLauncher
import app.merci.digitalaccount.activation.sheet.buildContinueExtendedRegisterBottomSheet
import app.merci.digitalaccount.activation.sheet.buildStartExtendedRegisterBottomSheet
import app.resources.ids.DigitalAccountActivationLauncher
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.data.model.ProductStatus
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.isDoBem
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import kit.merci.account.ui.adapter.AccountAdapter
import kit.merci.account.ui.adapter.ProductImageAdapter
import kit.merci.digital.account.activationV2.ui.terms.DigitalAccountActivationTermsActivity
import java.util.ArrayList

/**
 * Serves as the ProductImageAdapter listener, so taps on a product row arrive in
 * onProductSelected.
 */
class EligibleProductsFragment : Fragment(), ProductImageAdapter.ProductImageListener {

    /**
     * Scoped to the activity, so selectedProduct and the observed states outlive this fragment and
     * are shared with any other fragment of the same activity that asks for this view model.
     */
    private val viewModel by activityViewModels<QuizViewModel> { ViewModelFactory(requireActivity().application) }

    /**
     * Holds the bottom-sheet action subscriptions. onDestroyView calls clear rather than dispose,
     * so the same container can take new subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Supplies finishOnBackPressed, which decides whether back leaves the whole activity or only
     * this destination.
     */
    private val navArgs: FinishOnBackArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (navArgs.finishOnBackPressed) {
                    requireActivity().finish()
                } else {
                    // The selection is cleared before popping because the activity-scoped view
                    // model keeps it after this fragment leaves the back stack.
                    viewModel.clearSelection()
                    findNavController().popBackStack()
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutRes.fragmentEligibleProducts, container, false).apply {
        // The toolbar is nested inside the toolbarLayout view, so it is looked up in two steps.
        val toolbar: Toolbar = findViewById<View>(IdRes.toolbarLayout).findViewById(IdRes.toolbar)

        // A null issuer gives an empty title rather than a failure.
        activity?.setupToolbar(toolbar, ToolbarOptions()
            .withTitleString(viewModel.issuer?.name.orEmpty()))
    }

    override fun onDestroyView() {
        // Dropping the subscriptions here stops sheet actions from reaching a fragment whose view,
        // and therefore findViewById, is gone.
        disposables.clear()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Do Bem branch hides the active-accounts area and never builds the account list.
        if (requireContext().isDoBem()) {
            showDoBemTitles()
        } else {
            showActiveProducts()
        }

        // The eligible list is built in both branches.
        updateEligibleProducts()

        // Observers are attached last, so a state already held by the view model is replayed onto
        // views that are fully set up.
        observeViewModel()
    }

    // region reactive state observers

    private fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again when it is recreated.
        viewModel.quizLoadState.observe(viewLifecycleOwner, StateObserver(this))
        viewModel.statusEvent.observe(viewLifecycleOwner, ProductStatusObserver(this))

        // SUCCESS and ERROR are handled alike: the progress view is hidden, and an error sheet is
        // shown only when the state carries an error.
        viewModel.registerDocsState.observe(viewLifecycleOwner) { docs ->
            when(docs?.status) {
                // A null state has a null status and falls to the empty else branch.
                ViewState.Status.SUCCESS, ViewState.Status.ERROR -> {
                    findViewById<ProgressView>(IdRes.progressView).hide()

                    // SUCCESS normally carries no error, so this branch only hides the progress
                    // view.
                    docs?.error?.let { error ->
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(ErrorMessage.buildErrorMessage(requireContext(), error))
                            .build()
                            .show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> {}
            }
        }

        viewModel.agreementState.observe(viewLifecycleOwner) { state ->
            when (state.status) {
                ViewState.Status.LOADING -> {
                    // The progress view stays shown until SUCCESS or ERROR arrives.
                    findViewById<ProgressView>(IdRes.progressView).show()
                }
                ViewState.Status.SUCCESS -> {
                    findViewById<ProgressView>(IdRes.progressView).hide()

                    // For ONBOARDING_V2 products, startProductFlow reads registerDocsState again, so
                    // that state must already hold data at this point.
                    startProductFlow()
                }
                ViewState.Status.ERROR -> {
                    // With a null error the progress view is hidden and nothing else is shown.
                    findViewById<ProgressView>(IdRes.progressView).hide()

                    state.error?.let {
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(ErrorMessage.buildErrorMessage(requireContext(), it))
                            .build()
                            .show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> {}
            }
        }
    }

    // endregion

    // region view model actions

    /**
     * Show the user his/hers accounts.
     */
    private fun showActiveProducts() {
        // A null or empty result shows the noActiveInfo text in place of the list.
        val accounts = viewModel.getAccountsForIssuer()

        if (accounts.isNullOrEmpty()) {
            findViewById<TextView>(IdRes.noActiveInfo).makeVisible()
            // makeInvisible is used here, while the Do Bem branch uses makeGone.
            findViewById<RecyclerView>(IdRes.recyclerView).makeInvisible()
        } else {
            findViewById<TextView>(IdRes.noActiveInfo).makeInvisible()
            findViewById<RecyclerView>(IdRes.recyclerView).makeVisible()

            findViewById<RecyclerView>(IdRes.recyclerView).layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // The adapter is built once from the accounts read at this moment.
            findViewById<RecyclerView>(IdRes.recyclerView).adapter = AccountAdapter(accounts)
        }
    }

    /**
     * Show Do Bem titles
     */
    private fun showDoBemTitles() {
        // These three views make up the active-accounts header and container.
        findViewById<TextView>(IdRes.label).makeGone()
        findViewById<TextView>(IdRes.textView).makeGone()
        findViewById<ConstraintLayout>(IdRes.activeContainer).makeGone()

        findViewById<TextView>(IdRes.eligibleTitle).makeGone()

        // These two titles replace the hidden views.
        findViewById<TextView>(IdRes.doBemTitleTextView).show()
        findViewById<TextView>(IdRes.doBemSubtitleTextView).show()

    }

    /**
     * Show the list of available products that the user can select.
     */
    private fun updateEligibleProducts() {
        // A null value is handled like an empty list.
        val products = viewModel.availableProducts

        if (products.isNullOrEmpty()) {
            findViewById<TextView>(IdRes.noAvailableInfo).makeVisible()
            findViewById<RecyclerView>(IdRes.eligibleRecyclerView).makeInvisible()

            // With nothing to choose, the button becomes an enabled back button so the user can
            // still leave the screen.
            findViewById<MaterialButton>(IdRes.button).setText(StringResources.back)
            findViewById<Button>(IdRes.button).isEnabled = true

            findViewById<MaterialButton>(IdRes.button).setOnClickListener {
                // This goes through the activity's back dispatcher, so it reaches the callback
                // added in onCreate and follows finishOnBackPressed.
                requireActivity().onBackPressed()
            }
        } else {
            findViewById<TextView>(IdRes.noAvailableInfo).makeInvisible()
            findViewById<RecyclerView>(IdRes.eligibleRecyclerView).makeVisible()

            findViewById<RecyclerView>(IdRes.eligibleRecyclerView).layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            findViewById<RecyclerView>(IdRes.eligibleRecyclerView).adapter =
                ProductImageAdapter(viewModel.availableProducts.orEmpty(), this)

            // The enabled state is not set here; onProductSelected enables the button once a row
            // is chosen.
            findViewById<MaterialButton>(IdRes.button).setOnClickListener {
                viewModel.dispatchStatus()
            }
        }
    }

    // endregion

    // region navigation

    private fun showDefaultSheet() {
        // This sheet is shown for ONBOARDING status when no onboarding is in progress or needs
        // reprocessing.
        val sheet = DefaultBottomSheet.Builder(requireContext()).buildContinueExtendedRegisterBottomSheet()

        // Actions are delivered on the main thread because the handler touches fragment views,
        // sheets and activities. The subscription ends when onDestroyView clears disposables.
        sheet.actionSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DefaultSheetActionHandler(sheet, this),
                DefaultSheetErrorLogger
            ).addTo(disposables)

        sheet.show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }

    /**
     * Receives the continue sheet's actions; it holds the fragment, and its subscription lasts
     * until disposables is cleared.
     */
    private class DefaultSheetActionHandler(
        private val sheet: DefaultBottomSheet,
        private val fragment: EligibleProductsFragment
    ) : Consumer<DefaultBottomSheet.Action> {

        override fun accept(action: DefaultBottomSheet.Action) {
            // PRIMARY restarts the product flow. Every other action goes to the default handler with
            // the sheet's activity.
            if (action == DefaultBottomSheet.Action.PRIMARY) {
                // PRIMARY calls startProductFlow, which reads selectedProduct again.
                fragment.startProductFlow()
            } else {
                DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
            }
        }
    }

    private fun openTermsScreen() {
        // With no register docs data loaded, the terms screen is not opened and no message is
        // shown.
        viewModel.registerDocsState.value?.data?.let {
            DigitalAccountActivationTermsActivity.startForResult(this, it)
        }
    }

    /**
     * Launches activation for the current selection by status. ONBOARDING uses ActivationLauncher.
     * ONBOARDING_V2 uses DigitalAccountActivationLauncher with register doc tokens. Any other
     * status, or no selection, does nothing.
     */
    private fun startProductFlow() {
        viewModel.selectedProduct?.let {
            when (it.status) {
                ProductStatus.ONBOARDING -> {
                    ActivationLauncher.launch(requireActivity(), it)
                }
                ProductStatus.ONBOARDING_V2 -> {
                    val docs: List<String>? =
                        if (it.onboarding?.isInProgress() == false) {
                            // The tokens keep the order of the loaded docs.
                            viewModel.registerDocsState.value?.data?.let { docs ->
                                docs.map { doc ->
                                    doc.token
                                }.toCollection(ArrayList(docs.size))
                            } ?: run {
                                // This branch runs when the onboarding is not in progress but
                                // registerDocsState holds no data.
                                DefaultBottomSheet.Builder(requireContext())
                                    .withErrorMessage(ErrorMessage.buildDefaultErrorMessage(requireContext()))
                                    .build()
                                    .show(parentFragmentManager, "ErrorBottomSheet")

                                // Because let and run are inline, this return leaves
                                // startProductFlow, so the launcher is not called.
                                return
                            }
                        } else null

                    // docs is null when the onboarding is in progress or absent.
                    DigitalAccountActivationLauncher.launch(requireActivity(), it, docs)
                }
                else -> { }
            }
        }
    }

    // endregion

    // region native events

    override fun onProductSelected(product: MCIIssuerProduct) {
        // The choice is stored in the shared view model, where the status observer and
        // startProductFlow read it.
        viewModel.selectedProduct = product

        // Each selection enables the button, and nothing here disables it again.
        findViewById<Button>(IdRes.button).isEnabled = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            DigitalAccountActivationTermsActivity.REQUEST_CODE -> {
                // Any other result from the terms screen, such as a cancel, is ignored, so the
                // flow stops there.
                if (resultCode == Activity.RESULT_OK) viewModel.submitRegisterDocsAgreement()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // endregion

    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    /**
     * Quiz load states: LOADING shows progress, ERROR shows an error sheet, and SUCCESS shows the
     * quiz intro sheet, whose PRIMARY opens the quiz.
     */
    private class StateObserver(private val fragment: EligibleProductsFragment) : Observer<ViewState<Boolean>?> {

        // A null state, or any status other than these three, is ignored.
        override fun onChanged(state: ViewState<Boolean>?) {
            when (state?.status) {
                ViewState.Status.LOADING -> {
                    // This observer uses makeVisible and makeInvisible, while the other observers
                    // use show and hide.
                    fragment.findViewById<ProgressView>(IdRes.progressView).makeVisible()
                }
                ViewState.Status.ERROR -> {
                    fragment.findViewById<ProgressView>(IdRes.progressView).makeInvisible()

                    state?.error?.let { error ->
                        DefaultBottomSheet.Builder(fragment.requireContext())
                            .withErrorMessage(ErrorMessage.buildErrorMessage(fragment.requireContext(), error))
                            .build()
                            .show(fragment.requireActivity().supportFragmentManager, "ErrorBottomSheet")
                    }
                }
                ViewState.Status.SUCCESS -> {
                    fragment.findViewById<ProgressView>(IdRes.progressView).makeInvisible()

                    // The intro sheet is built from the view model's customerHome.
                    val sheet = DefaultBottomSheet.Builder(fragment.requireContext())
                        .buildQuizIntroBottomSheet(
                        fragment.viewModel.customerHome
                    )

                    // The subscription is added to the fragment's disposables, so clearing them in
                    // onDestroyView ends it.
                    sheet.actionSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            SheetActionHandler(
                                sheet,
                                this
                            ), ErrorLogger
                        ).addTo(fragment.disposables)

                    // A new intro sheet is shown for every SUCCESS this observer receives,
                    // including one replayed when the view is recreated.
                    sheet.show(fragment.parentFragmentManager, "DefaultBottomSheet")
                }
                else -> {}
            }
        }

        // Reaches the fragment through the observer it was given.
        private class SheetActionHandler(
            private val sheet: DefaultBottomSheet,
            private val observer: StateObserver
        ) : Consumer<DefaultBottomSheet.Action> {

            override fun accept(action: DefaultBottomSheet.Action) {
                if (action == DefaultBottomSheet.Action.PRIMARY) {
                    // Navigation takes the destination id directly, and no arguments are passed.
                    observer.fragment.findNavController().navigate(IdRes.quizFragment)
                } else {
                    // Non-primary actions go to the shared default handler with the activity the
                    // sheet is attached to.
                    DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
                }
            }
        }

        private object ErrorLogger : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                // Errors from the sheet stream are only logged at debug level, so the subscription
                // ends without telling the user.
                MerciLogger.debug(throwable = t)
            }
        }
    }

    /**
     * An onboarding that is in progress or needs reprocessing takes priority over status and shows
     * the start extended register sheet. ONBOARDING shows the continue sheet, ONBOARDING_V2 opens the
     * terms screen, and any other status, or no selection, does nothing.
     */
    private class ProductStatusObserver(private val fragment: EligibleProductsFragment) : Observer<ProductStatus?> {
        override fun onChanged(status: ProductStatus?) {
            // Status values that arrive while no product is selected are ignored.
            fragment.viewModel.selectedProduct?.let { product ->
                if (product.isOnboardingInProgress() || product.onboardingNeedsReprocess()) {
                    // This check comes before the status checks, so an onboarding in progress or
                    // needing reprocessing always gets this sheet, whatever status was dispatched.
                    val sheet = DefaultBottomSheet.Builder(fragment.requireContext()).buildStartExtendedRegisterBottomSheet()

                    sheet.actionSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            ProductSheetActionHandler(sheet, this),
                            ProductErrorLogger
                        ).addTo(fragment.disposables)

                    // Uses the same tag as the continue sheet from showDefaultSheet.
                    sheet.show(fragment.parentFragmentManager, "DEFAULT_BOTTOM_SHEET")

                } else if (status == ProductStatus.ONBOARDING) {
                    // Further steps come from the continue sheet's PRIMARY action.
                    fragment.showDefaultSheet()
                } else if (status == ProductStatus.ONBOARDING_V2) {
                    // The flow continues in onActivityResult once the terms screen returns.
                    fragment.openTermsScreen()
                }
            }
        }

        /**
         * Holds the observer rather than the fragment, and reaches the fragment through the
         * observer's field.
         */
        private class ProductSheetActionHandler(
            private val sheet: DefaultBottomSheet,
            private val observer: ProductStatusObserver
        ) : Consumer<DefaultBottomSheet.Action> {

            override fun accept(action: DefaultBottomSheet.Action) {
                // PRIMARY resumes startProductFlow for the current selection, which reads the selection
                // again rather than the status passed to onChanged.
                if (action == DefaultBottomSheet.Action.PRIMARY) {
                    observer.fragment.startProductFlow()
                } else {
                    DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
                }
            }
        }

        /**
         * Same debug-only logging as the quiz sheet's logger.
         */
        private object ProductErrorLogger : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                MerciLogger.debug(throwable = t)
            }
        }
    }

    /**
     * Used only by showDefaultSheet's subscription.
     */
    private object DefaultSheetErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            MerciLogger.debug(throwable = t)
        }
    }

}
