/*
 * Lets the user pick one of the issuer's available products and then sends them into the matching
 * activation flow, using a view model shared with the host activity. Selecting a row stores the
 * product and enables the toolbar's next item. The submit button asks the view model to dispatch a
 * status, and the statusEvent observer turns that status into either a register bottom sheet or
 * the terms screen. Approving the terms comes back through onActivityResult, which submits the
 * agreement, and a successful agreementState ends in launchProductFlow. The quiz load state is
 * observed separately and, on success, offers an intro sheet that navigates to the quiz.
 */
package kit.merci.account.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.data.model.ProductStatus
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.account.ui.adapter.ProductTextAdapter
import kit.merci.digital.account.activationV2.ui.terms.DigitalAccountActivationTermsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.modules.account.R
import quiz.ui.buildQuizIntroBottomSheet
import quiz.viewmodel.QuizViewModel
import quiz.viewmodel.ViewModelFactory
import app.merci.digitalaccount.activation.ActivationLauncher
import app.merci.digitalaccount.activation.sheet.*
import app.resources.ids.DigitalAccountActivationLauncher

/**
 * Acts as its adapter's ProductTextListener, so row taps arrive in onProductSelected.
 */
class ProductsFragment : Fragment(), ProductTextAdapter.ProductTextListener {

    /**
     * Scoped to the activity through activityViewModels, so selectedProduct, availableProducts and
     * the load states outlive this fragment's view and are shared with anything else using the
     * same activity-scoped model.
     */
    private val viewModel: QuizViewModel by activityViewModels {
        ViewModelFactory(requireActivity().application)
    }

    /**
     * Holds the subscriptions to each bottom sheet's actionSubject. It is cleared in
     * onDestroyView, and clear, unlike dispose, leaves it able to accept new subscriptions
     * afterwards.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set when the terms screen was requested before the register docs were loaded; onStart checks
     * it and retries openTermsActivity.
     */
    private var termsPending = false

    /**
     * Called once, from onCreate. The observers are tied to the fragment's lifecycle rather than
     * its view's, so callbacks can arrive while no view exists; each view lookup below is
     * null-safe and then does nothing.
     */
    private fun observeViewModel() {
        // A null state falls through to the empty else branch, as does any status not listed.
        viewModel.quizLoadState.observe(this) { state ->
            when (state?.status) {
                ViewState.Status.PROCESSING -> {
                    view?.findViewById<ProgressView>(R.id.state_progress_view)?.makeVisible()
                }
                ViewState.Status.ERROR -> {
                    view?.findViewById<ProgressView>(R.id.state_progress_view)?.makeInvisible()

                    // Only a non-null error produces a sheet; an ERROR state without one just
                    // hides the progress view. This sheet uses the activity's fragment manager,
                    // while the other error sheets here use parentFragmentManager.
                    state.error?.let { error ->
                        val title = ErrorMessage.buildErrorMessage(requireContext(), error)
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(title)
                            .build()
                            .show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
                    }
                }
                ViewState.Status.SUCCESS -> {
                    view?.findViewById<ProgressView>(R.id.state_progress_view)?.makeInvisible()

                    val sheet =
                        DefaultBottomSheet.Builder(requireContext())
                            .buildQuizIntroBottomSheet(
                            viewModel.customerHome
                        )

                    // Actions are observed on the main thread because they navigate or touch UI.
                    // The subscription goes into disposables so that it ends with the view.
                    sheet.actionSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                when (it) {
                                    DefaultBottomSheet.Action.PRIMARY -> {
                                        // The intro sheet's button is what moves on to the
                                        // quiz; other actions go to the default handler.
                                        findNavController().navigate(R.id.action_products_to_quiz)
                                    }
                                    else -> {
                                        // Any action other than PRIMARY is passed to the shared
                                        // handler together with the sheet's host activity.
                                        DefaultBottomSheet.DefaultHandler.handle(it, sheet.activity)
                                    }
                                }
                            },
                            { MerciLogger.debug(throwable = it) }
                        )
                        .addTo(disposables)

                    sheet.show(parentFragmentManager, "DefaultBottomSheet")
                }
                else -> {}
            }
        }

        // Fires after the submit button calls dispatchStatus. The product is read from
        // selectedProduct rather than carried in the event, so nothing happens if no row has been
        // selected yet.
        viewModel.statusEvent.observe(this) { status ->
            val product = viewModel.selectedProduct
            product?.let {
                // The status only decides the next step when onboarding is neither in progress nor
                // waiting for reprocessing. Otherwise the user is asked to continue the extended
                // register, and that sheet's button goes straight to the product flow.
                if (!it.isOnboardingInProgress() && !it.onboardingNeedsReprocess()) {
                    // Example: a product whose onboarding is not in progress and does not need
                    // reprocessing, with status ONBOARDING_V2, goes to openTermsActivity. Any
                    // status other than the two onboarding ones is ignored.
                    when (status) {
                        ProductStatus.ONBOARDING -> showActionSheet()
                        ProductStatus.ONBOARDING_V2 -> openTermsActivity()
                        else -> {}
                    }
                } else {
                    val sheet =
                        DefaultBottomSheet.Builder(requireContext())
                            .buildContinueExtendedRegisterBottomSheet(
                        )

                    sheet.actionSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                when (it) {
                                    DefaultBottomSheet.Action.PRIMARY -> launchProductFlow()
                                    else -> {
                                        DefaultBottomSheet.DefaultHandler.handle(it, sheet.activity)
                                    }
                                }
                            },
                            { MerciLogger.debug(throwable = it) }
                        )
                        .addTo(disposables)

                    sheet.show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
                }
            }
        }

        // Only errors are handled here. openTermsActivity and launchProductFlow read the loaded
        // docs from this state's current value.
        viewModel.registerDocsState.observe(this) {
            when (it.status) {
                ViewState.Status.ERROR -> {
                    view?.findViewById<ProgressView>(R.id.state_progress_view)?.hide()
                    it.error?.let { error ->
                        val title = ErrorMessage.buildErrorMessage(requireContext(), error)
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(title)
                            .build()
                            .show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> {}
            }
        }

        viewModel.agreementState.observe(this) {
            when (it.status) {
                ViewState.Status.PROCESSING -> {
                    view?.findViewById<ProgressView>(R.id.state_progress_view)?.show()
                }
                ViewState.Status.SUCCESS -> {
                    view?.findViewById<ProgressView>(R.id.state_progress_view)?.hide()
                    launchProductFlow()
                }
                ViewState.Status.ERROR -> {
                    view?.findViewById<ProgressView>(R.id.state_progress_view)?.hide()
                    it.error?.let { error ->
                        val title = ErrorMessage.buildErrorMessage(requireContext(), error)
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(title)
                            .build()
                            .show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Offers to start the extended register for an ONBOARDING product. Its primary button leads to
     * launchProductFlow, which hands that status off to ActivationLauncher.
     */
    private fun showActionSheet() {
        val sheet =
            DefaultBottomSheet.Builder(requireContext()).buildStartExtendedRegisterBottomSheet()

        sheet.actionSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (it) {
                        DefaultBottomSheet.Action.PRIMARY -> launchProductFlow()
                        else -> {
                            DefaultBottomSheet.DefaultHandler.handle(it, sheet.activity)
                        }
                    }
                },
                { MerciLogger.debug(throwable = it) }
            )
            .addTo(disposables)

        sheet.show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }

    private fun openTermsActivity() {
        // Waits for the register docs to load, because the terms screen needs them.
        val docs = viewModel.registerDocsState.value?.data
        // Docs are present, so the flag is cleared and the terms activity starts with them; its
        // answer later arrives through onActivityResult.
        if (docs != null) {
            termsPending = false
            DigitalAccountActivationTermsActivity.start(this, docs)
        } else {
            // Docs are absent, so nothing opens now; the flag makes the next onStart try again.
            termsPending = true
        }
    }

    /**
     * Starts the activation flow that matches the selected product's status. A null product, or
     * any other status, does nothing.
     */
    private fun launchProductFlow() {
        val product = viewModel.selectedProduct
        product?.let {
            when (it.status) {
                ProductStatus.ONBOARDING -> {
                    ActivationLauncher.launch(requireActivity(), product)
                }
                ProductStatus.ONBOARDING_V2 -> {
                    val tokens =
                        if (product.onboarding?.isInProgress() == false) {
                            val registerDocs = viewModel.registerDocsState.value?.data
                            // Each loaded register doc contributes its token, in list order. An
                            // empty doc list gives an empty token list, not the error sheet.
                            registerDocs?.map { doc -> doc.token }
                                ?: run {
                                    DefaultBottomSheet.Builder(requireContext())
                                        .withErrorMessage(
                                            ErrorMessage.buildDefaultErrorMessage(requireContext())
                                        )
                                        .build()
                                        .show(parentFragmentManager, "ErrorBottomSheet")
                                    // When the docs are not loaded, the error sheet is shown and
                                    // this non-local return leaves launchProductFlow without
                                    // launching anything.
                                    return
                                }
                        } else {
                            null
                        }

                    DigitalAccountActivationLauncher.launch(requireActivity(), product, tokens)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Called by the adapter when a row is selected. It only records the product and enables the
     * next menu item; it does not dispatch a status. Every lookup is null-safe, so with no view or
     * menu the item stays as it was.
     */
    override fun onProductSelected(product: MCIIssuerProduct) {
        viewModel.selectedProduct = product
        view?.findViewById<View>(R.id.toolbar_layout)?.findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.menu_next
        )?.isEnabled =
            true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The terms activity answers with its REQUEST_CODE. On RESULT_OK the agreement is
        // submitted, and its Success state (see agreementState) continues into launchProductFlow.
        when (requestCode) {
            // Result of the terms activity
            DigitalAccountActivationTermsActivity.REQUEST_CODE -> {
                // Any other result code submits nothing and leaves the view model's state
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.submitRegisterDocsAgreement()
                }
            }
            else -> {
                // Other request codes get the default Fragment handling.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering here rather than in onCreateView adds each observer once per fragment
        // instance instead of once per created view.
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_products, container, false)

        // The toolbar title is the issuer's name, or empty when no issuer is set.
        val toolbar = view.findViewById<View>(R.id.toolbar_layout).findViewById<Toolbar>(R.id.toolbar)
        activity?.setupToolbar(
            toolbar,
            ToolbarOptions().withTitleString(viewModel.issuer?.name ?: "")
        )

        // The button only triggers dispatchStatus; the outcome comes back through the statusEvent
        // observer.
        view.findViewById<MaterialButton>(R.id.btn_submit).setOnClickListener {
            viewModel.dispatchStatus()
        }

        view.findViewById<RecyclerView>(R.id.rv_products).run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The product list is read once, when the view is built, and a null availableProducts
            // shows an empty list. This fragment is passed as the listener for selections.
            adapter = ProductTextAdapter(viewModel.availableProducts.orEmpty(), this@ProductsFragment)
        }

        return view
    }

    override fun onDestroyView() {
        // Dropping the sheet subscriptions here means a sheet action that arrives later cannot
        // navigate or launch flows from a fragment that no longer has a view.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The flag is reset before the call, so openTermsActivity can set it again if the docs are
        // still missing. The retry then repeats on each later start until the docs arrive.
        if (termsPending) {
            termsPending = false
            openTermsActivity()
        }
    }
}
