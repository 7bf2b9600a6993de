/*
 * Collects an income amount from a currency field, stores it rounded on the activity-scoped
 * DigitalAccountViewModel and asks that model to submit the digital account. The fragment then
 * reacts to the model's createAccountState. PROCESSING shows the progress view, and ERROR hides it
 * and shows an error sheet. SUCCESS hides it and shows a success sheet, whose result comes back
 * through onActivityResult with request code 5464 and moves navigation on. Once the model reports
 * any status other than ERROR, a back-press callback swallows the system back action until an
 * ERROR arrives.
 */
package kit.merci.digital.account.activationV2.ui.data

import android.annotation.SuppressLint
import android.content.Intent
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.resources.ids.AddressIds
import app.feature.digital.account.activation.ColorIds
import app.resources.ids.LayoutIds
import app.resources.ids.StringIds
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.components.forms.ui.CurrencyEditText
import kotlin.math.roundToInt

class DigitalAccountActivationIncomeFragment : Fragment() {
    /**
     * The model is scoped to the activity, so the income written here lives on the same instance
     * that the mother-name screen obtains the same way; the factory builds it from the
     * application.
     */
    private val viewModel by activityViewModels<DigitalAccountViewModel> {
        DigitalAccountViewModelFactory(requireActivity().application)
    }
    /**
     * It is registered in onCreate but starts disabled, so back works normally until the first
     * state emission; while enabled, handleOnBackPressed does nothing and the back press is
     * consumed.
     */
    private val backCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                /*NO-OP*/
            }
        }.apply { isEnabled = false }
    }
    /**
     * It is cleared rather than disposed in onDestroyView, so the same container can take new
     * subscriptions if the view is created again.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        = inflater.inflate(LayoutIds.fragmentActivationIncome, container, false)

    override fun onDestroyView() {
        // Clearing before the view goes away stops the text and editor-action subscriptions from
        // reaching a destroyed view through requireView().
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ToolBar
        (requireView().findViewById<View>(AddressIds.toolbarLayout).findViewById<Toolbar>(AddressIds.toolbar)).let {
            activity?.setupToolbar(view = it, options = ToolbarOptions().withTitleId(StringIds.activationTitle))
        }

        // Listeners textinput
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(requireView().findViewById<CurrencyEditText>(AddressIds.editText))
            .subscribe(io.reactivex.functions.Consumer<CharSequence> {
                // RxBinding's textChanges emits the current text as soon as it subscribes, so the
                // button state is set once right away; any amount below 1, such as 0.99, keeps the
                // button disabled.
                val salary = requireView().findViewById<CurrencyEditText>(AddressIds.editText).getCurrencyDouble()
                requireView().findViewById<MaterialButton>(AddressIds.button).isEnabled = salary >= 1
            }).let { disposables.add(it) }

        // Submit keyboard action.
        com.jakewharton.rxbinding2.widget.RxTextView.editorActions(requireView().findViewById<CurrencyEditText>(AddressIds.editText))
            .subscribe(io.reactivex.functions.Consumer<Int> { submitIncome() }).let { disposables.add(it) }

        // Submit button clicked.
        requireView().findViewById<MaterialButton>(AddressIds.button)
            .setOnClickListener { submitIncome() }

        // Automatically open phone keyboard.
        requireView().findViewById<CurrencyEditText>(AddressIds.editText)
            .showKeyboardImplicit()
    }

    override fun onStop() {
        // Hides the soft keyboard opened by showKeyboardImplicit once the screen is no longer
        // visible.
        activity?.hideKeyboard()
        super.onStop()
    }

    /**
     * The observer uses the fragment rather than its view lifecycle, so it is attached once per
     * fragment instance here in onCreate; it still calls requireView(), so it expects the view to
     * exist whenever a state arrives.
     */
    @SuppressLint("FragmentLiveDataObserve")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so the dispatcher drops it when the
        // fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)

        observeAccountState()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 5464 is the request code set on the success sheet in observeAccountState; any result
            // with that code navigates on, whatever the resultCode is.
            5464 -> navigateNext()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun observeAccountState() {
        viewModel.createAccountState.observe(this@DigitalAccountActivationIncomeFragment) {
            // Back is blocked for SUCCESS, PROCESSING and any other status, and allowed again
            // after an ERROR so the user can leave after a failure.
            backCallback.isEnabled = it.status != ViewState.Status.ERROR
            when (it.status) {
                ViewState.Status.SUCCESS -> {
                    requireView().findViewById<ProgressView>(AddressIds.progressView).hide()
                    val darkGreen = ResourcesCompat.getColor(
                        resources,
                        ColorIds.textDark, null
                    )
                    val brightGreen = ResourcesCompat.getColor(
                        resources,
                        ColorIds.textLight, null
                    )

                    // The message is built from two parts with separate colours;
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps each colour from spreading onto text appended
                    // after it.
                    val message = SpannableStringBuilder().apply {
                        append(getString(StringIds.incomeSuccessMessageStart), ForegroundColorSpan(darkGreen), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        append(getString(StringIds.incomeSuccessMessageEnd), ForegroundColorSpan(brightGreen), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    DefaultBottomSheet.Builder(requireContext())
                        .withTitle(StringIds.incomeSuccessTitle)
                        .withText(message)
                        .withPrimaryButtonTitle(StringIds.incomeSuccessButton)
                        .build().apply {
                            // Makes this fragment the sheet's target with request code 5464, which
                            // is how the sheet's result reaches onActivityResult and then
                            // navigateNext.
                            setTargetFragment(this@DigitalAccountActivationIncomeFragment, 5464)
                        }.show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
                }
                ViewState.Status.ERROR -> {
                    requireView().findViewById<ProgressView>(AddressIds.progressView).hide()
                    // If the state carries no error, only the progress view is hidden and no sheet
                    // appears.
                    it.error?.let { error ->
                        val message = ErrorMessage.buildErrorMessage(requireContext(), error)
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(message)
                            .build().show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                ViewState.Status.PROCESSING -> {
                    requireView().findViewById<ProgressView>(AddressIds.progressView).show()
                }
                else -> Unit
            }
        }
    }

    private fun submitIncome() {
        activity?.hideKeyboard()
        // The double is rounded to the nearest whole number before it is stored on the shared
        // model, so 1234.56 becomes 1235 and 1234.49 becomes 1234.
        viewModel.income = requireView().findViewById<CurrencyEditText>(AddressIds.editText).getCurrencyDouble().roundToInt()
        // The outcome of the submission comes back only through createAccountState, which
        // observeAccountState handles.
        viewModel.submitDigitalAccount()
    }

    private fun navigateNext() {
        findNavController().navigate(AddressIds.actionIncomeNext)
    }
}
