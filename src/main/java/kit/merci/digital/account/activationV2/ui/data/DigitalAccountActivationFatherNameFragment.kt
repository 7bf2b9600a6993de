/*
 * Collects a father's name on one screen of the activation flow, stores it in the activity-scoped
 * view model and navigates on. Text changes revalidate quietly and toggle the proceed button. The
 * keyboard action and the button run a submit that validates with an error hint, saves the trimmed
 * text and navigates. Rx subscriptions are kept in one disposable set that is cleared when the
 * view is destroyed.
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
import app.digital.account.activation.core.MenuIds
import app.resources.ids.StringIds
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class DigitalAccountActivationFatherNameFragment : Fragment() {

    /**
     * activityViewModels makes this the same instance for every fragment of the host activity that
     * requests it, so fatherName set here outlives this fragment.
     */
    private val viewModel: DigitalAccountViewModel by activityViewModels {
        DigitalAccountViewModelFactory(requireActivity().application)
    }

    /**
     * Holds the text-change and editor-action subscriptions so they can be dropped together in
     * onDestroyView.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.fragmentLayout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<View>(AddressIds.appBar)!!
            .findViewById<Toolbar>(AddressIds.toolbar)!!
        activity?.setupToolbar(toolbar, ToolbarOptions().withTitleId(StringIds.fatherNameTitle))
        toolbar.inflateMenu(MenuIds.toolbarMenu)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == AddressIds.menuDone) {
                findNavController().navigate(AddressIds.nextDestination)
            }
            // Returning true reports every menu click as handled, whichever item was tapped.
            true
        }

        val nationalityEditText = requireView().findViewById<TextInputEditText>(AddressIds.editText)!!
        // textChanges also emits the current text on subscribe, so the button state is set at
        // once; showHint false keeps typing from raising a new error.
        RxTextView.textChanges(nationalityEditText)
            .subscribe { validateInput(showHint = false) }
            .addTo(disposables)
        RxTextView.editorActions(nationalityEditText)
            .subscribe { submitAndNavigate() }
            .addTo(disposables)
        val nextButton = requireView().findViewById<MaterialButton>(AddressIds.proceedButton)!!
        nextButton.setOnClickListener { submitAndNavigate() }
        requireView().findViewById<TextInputEditText>(AddressIds.editText)!!.showKeyboardImplicit()
    }

    override fun onDestroyView() {
        // clear rather than dispose leaves the set usable when the same fragment instance creates
        // its view again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    private fun submitAndNavigate() {
        // A failed check shows the error and leaves viewModel and navigation untouched.
        if (validateInput(showHint = true)) {
            viewModel.fatherName =
                requireView().findViewById<TextInputEditText>(AddressIds.editText)!!
                    .text?.toString()?.trim()
            findNavController().navigate(AddressIds.nextDestination)
        }
    }

    // Valid when the trimmed text is longer than five characters and holds at least two words.
    private fun validateInput(showHint: Boolean): Boolean {
        val fatherNameText = requireView().findViewById<TextInputEditText>(AddressIds.editText)!!
            .text?.toString()?.trim()
        // Example: "Ana Li" is 6 characters and splits into 2 parts, so it passes; "Joaquim" has 7
        // characters but 1 part, so it fails. Newlines are turned into spaces first so that words
        // on separate lines count.
        val isOk = ((fatherNameText?.length ?: 0) > 5)
                && ((fatherNameText
            ?.replace("\n", " ")
            ?.split(" ")
            ?.size ?: 0) > 1)
        // The button is re-enabled or disabled on every call, hint or not.
        requireView().findViewById<MaterialButton>(AddressIds.proceedButton)!!.isEnabled = isOk
        if (isOk) {
            requireView().findViewById<TextInputLayout>(AddressIds.inputLayout)!!.error = null
        } else if (showHint) {
            requireView().findViewById<TextInputLayout>(AddressIds.inputLayout)!!.error =
                getString(StringIds.fatherNameError)
        }
        return isOk
    }
}
