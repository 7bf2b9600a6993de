/*
 * Collects a currency amount and submits it through an activity-scoped view model, then reacts to
 * that view model's submit state. Typing updates the button's enabled state, and both the button
 * and the keyboard's editor action call submitAmount, which stores the rounded amount and starts
 * the submission. The state observer shows progress while processing. On success it opens a bottom
 * sheet whose primary or cancel action navigates to the front-document step. On error it opens an
 * error sheet. A back callback blocks back presses while a submission is in progress and after it
 * succeeds.
 */
package kit.merci.digital.account.activation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding3.widget.editorActions
import com.jakewharton.rxbinding3.widget.textChanges
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.merci.digitalaccount.activation.FormColors
import app.merci.digitalaccount.activation.LayoutIds
import app.merci.digitalaccount.activation.NavigationIds
import app.merci.digitalaccount.activation.RegisterSheetStrings
import app.ui.forms.binding.CurrencyFormBinding
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType
import kotlin.math.roundToInt

internal class DigitalAccountActivationIncomeFragment : androidx.fragment.app.Fragment() {
    /**
     * Scoped to the activity, so the income value and submitState are shared with the other
     * fragments that use this activity's view model.
     */
    private val viewModel by activityViewModels<DigitalAccountViewModel>(
        factoryProducer = { DigitalAccountViewModelFactory(requireActivity().application) }
    )

    // Swallows back presses while enabled.
    private val backCallback: OnBackPressedCallback by lazy {
        // Although it is constructed enabled, the apply block disables it at once, so back works
        // normally until the first state emission.
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        }.apply { isEnabled = false }
    }
    /**
     * Nullable because the view can be destroyed while the fragment lives on, so every later
     * access uses safe calls.
     */
    private var binding: CurrencyFormBinding? = null
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as lifecycle owner, so the dispatcher drops it when the
        // fragment is destroyed, without manual removal.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)

        // Observed in onCreate with the fragment as owner rather than the view, so there is one
        // observer per fragment that outlives view recreation; it may therefore fire when binding
        // is null.
        observeState()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.incomeFragment, container, false)

    override fun onDestroyView() {
        // The binding is dropped and the view subscriptions are cleared here, which includes the
        // bottom-sheet action subscription added in observeState.
        binding = null
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        // Pairs with showKeyboardImplicit in onViewCreated so the keyboard does not stay open
        // after the screen leaves the foreground.
        activity?.hideKeyboard()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = CurrencyFormBinding.bind(view).also { binding = it }
        val toolbar = binding.overlay.findViewById<Toolbar>(NavigationIds.toolbar)
        activity?.setupToolbar(toolbar, ToolbarOptions().withTitleId(RegisterSheetStrings.incomeTitle))

        binding.amount.textChanges().subscribe {
            val amount = binding.amount.getCurrencyDouble()
            // For example, a parsed value of 0.99 disables the button and 1.00 enables it.
            binding.button.isEnabled = amount >= 1
        }.addTo(disposables)

        binding.amount.editorActions().subscribe {
            submitAmount()
        }.addTo(disposables)

        binding.button.setOnClickListener { submitAmount() }

        binding.amount.showKeyboardImplicit()
    }

    private fun observeState() {
        viewModel.submitState.observe(this) {
            // Any status other than ERROR turns blocking on, so back stays blocked during
            // processing and after success, and only an error lets the user leave by back.
            backCallback.isEnabled = it.status != ViewState.Status.ERROR

            when (it.status) {
                ViewState.Status.PROCESSING -> binding?.progress?.show()
                ViewState.Status.SUCCESS -> {
                    binding?.progress?.hide()

                    val accentColor =
                        ResourcesCompat.getColor(resources, FormColors.accentColor, null)
                    val primaryColor =
                        ResourcesCompat.getColor(resources, FormColors.primaryColor, null)

                    // Each span covers only the text appended with it, giving the start and end of
                    // the message different colours.
                    val message = SpannableStringBuilder().apply {
                        append(getString(RegisterSheetStrings.successMessageStart), ForegroundColorSpan(accentColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        append(getString(RegisterSheetStrings.successMessageEnd), ForegroundColorSpan(primaryColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    val bottomSheet = DefaultBottomSheet.Builder(requireContext())
                            .withTitle(RegisterSheetStrings.successTitle)
                            .withText(message)
                            .withPrimaryButtonTitle(RegisterSheetStrings.successButton)
                            .build().apply {
                                actionSubject
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                { action ->
                                                    when (action) {
                                                        // Both confirming and dismissing the sheet lead to
                                                        // the same document step, and any other action is
                                                        // passed to the default handler with the activity.
                                                        DefaultBottomSheet.Action.PRIMARY,
                                                        DefaultBottomSheet.Action.CANCEL ->
                                                            navigateToDocumentFront()
                                                        else -> DefaultBottomSheet.DefaultHandler.handle(
                                                            action,
                                                            activity
                                                        )
                                                    }
                                                },
                                                {
                                                    // Errors on the action stream are only logged and
                                                    // cause no navigation.
                                                    MerciLogger.debug(throwable = it)
                                                }
                                        ).addTo(disposables)
                            }

                    bottomSheet.show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
                }
                ViewState.Status.ERROR -> {
                    binding?.progress?.hide()

                    // With a null error, only the progress indicator is hidden and no sheet
                    // appears.
                    it.error?.let { e ->
                        val message = ErrorMessage.buildErrorMessage(requireContext(), e)
                        val bottomSheet = DefaultBottomSheet.Builder(requireContext())
                                .withErrorMessage(message).build()

                        bottomSheet.show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun submitAmount() {
        activity?.hideKeyboard()

        // roundToInt rounds to the nearest integer, with halves going up, so 1234.50 is stored as
        // 1235. If the view is gone, null is stored.
        viewModel.income = binding?.amount?.getCurrencyDouble()?.roundToInt()
        // The outcome of this call arrives asynchronously through submitState in observeState.
        viewModel.submitApplication()
    }

    private fun navigateToDocumentFront() {
        // Passes DOC_FRONT so the next screen starts with the front of the document.
        IncomeFragmentDirections.toDocument(DigitalAccountImageType.DOC_FRONT).run {
            findNavController().navigate(this)
        }
    }
}
