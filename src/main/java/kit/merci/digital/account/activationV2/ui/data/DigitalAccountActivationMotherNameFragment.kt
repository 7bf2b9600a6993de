/*
 * Collects the mother's name for the activation flow. The name is validated while the user types
 * and again on submit, then stored on the activity-scoped DigitalAccountViewModel. Typing runs
 * validate(false), which only toggles the button and clears an existing error. The button and the
 * keyboard action both go through proceed, which runs validate(true), so an invalid name shows an
 * error. On success, the model's customerAccountFlow flag decides which of two destinations comes
 * next.
 */
package kit.merci.digital.account.activationV2.ui.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.resources.ids.AddressIds
import app.resources.ids.LayoutIds
import app.resources.ids.StringIds
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit

class DigitalAccountActivationMotherNameFragment : Fragment() {

    private val viewModel by activityViewModels<DigitalAccountViewModel> {
        DigitalAccountViewModelFactory(requireActivity().application)
    }

    /**
     * Holds the text-change and editor-action subscriptions; onDestroyView clears them so they do
     * not outlive the view they read.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        = inflater.inflate(LayoutIds.fragmentActivationMotherName, container, false)

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ToolBar
        (requireView().findViewById<View>(AddressIds.toolbarLayout).findViewById<Toolbar>(AddressIds.toolbar)).let {
            activity?.setupToolbar(view = it, options = ToolbarOptions().withTitleId(StringIds.activationTitle))
        }

        // Listeners textInput
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(requireView().findViewById<TextInputEditText>(AddressIds.editText))
            .subscribe(io.reactivex.functions.Consumer<CharSequence> { validate(false) })
            .let { disposables.add(it) }

        // Proceed on keyboard action.
        com.jakewharton.rxbinding2.widget.RxTextView.editorActions(requireView().findViewById<TextInputEditText>(AddressIds.editText))
            .subscribe(io.reactivex.functions.Consumer<Int> { proceed() })
            .let { disposables.add(it) }

        // Proceed on button clicked.
        requireView().findViewById<MaterialButton>(AddressIds.button)
            .setOnClickListener {
                proceed()
            }

        // Automatically open phone keyboard.
        requireView().findViewById<TextInputEditText>(AddressIds.editText)
            .showKeyboardImplicit()
    }

    /**
     * Returns whether the trimmed text counts as a name and sets the button's enabled state to
     * match; an invalid name shows an error only when asked to, but a valid one always clears any
     * existing error.
     */
    private fun validate(showErrorOnInvalid: Boolean) : Boolean {
        val text = requireView().findViewById<TextInputEditText>(AddressIds.editText).text?.toString()?.trim()
        // Newlines are turned into spaces first, so a name split over two lines still counts as
        // several parts; null text yields 0 parts.
        val parts = text?.replace("\n", " ")?.split(" ")?.size ?: 0
        // For example, "Ana Maria" has length 9 and 2 parts, so it is valid; "Joanna" has length 6
        // but only 1 part, so it is invalid; "Al Bo" has 2 parts but length 5, so it is invalid.
        val valid = (text?.length ?: 0) > 5 && parts > 1
        requireView().findViewById<MaterialButton>(AddressIds.button).isEnabled = valid
        if (valid) requireView().findViewById<TextInputLayout>(AddressIds.inputLayout).error = null
        else if (showErrorOnInvalid) {
            requireView().findViewById<TextInputLayout>(AddressIds.inputLayout).error = getString(StringIds.motherNameInvalid)
        }
        return valid
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    private fun proceed() {
        if (validate(true)) {
            // The stored value is trimmed like the text validate just accepted, but newlines are
            // kept as typed.
            viewModel.motherName = requireView().findViewById<TextInputEditText>(AddressIds.editText).text?.toString()?.trim()
            // This flag on the shared model chooses which navigation action follows this screen.
            if (viewModel.customerAccountFlow)
                findNavController().navigate(AddressIds.actionMotherNameCustomerFlow)
            else
                findNavController().navigate(AddressIds.actionMotherNameDefaultFlow)
        }
    }
}
