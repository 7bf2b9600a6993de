/*
 * Asks for the holder's name on a text input sheet, trims it and saves it as firstName on the
 * activity-wide view model before moving to the next step. The submit button tracks validity on
 * every keystroke. The inline error appears only when a tap or editor action tries to submit
 * invalid text. The binding is nulled and the subscriptions are cleared when the view goes away.
 */
package kit.merci.digital.account.activation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kit.merci.digital.account.activation.R
import app.ui.forms.binding.TextInputSheetBinding
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory

class DigitalAccountActivationNameFragment : Fragment() {

    /**
     * Shared with the other activation fragments through the activity scope, so firstName set here
     * stays available on later screens.
     */
    private val viewModel by activityViewModels<DigitalAccountViewModel> {
        DigitalAccountViewModelFactory(requireActivity().application)
    }

    private var binding: TextInputSheetBinding? = null

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.text_input_sheet, container, false)
    }

    override fun onDestroyView() {
        binding = null
        // Stops the text and editor-action streams tied to the destroyed input while keeping the
        // container usable for a new view.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        TextInputSheetBinding.bind(view).also { binding = it }.apply {
            val toolbar = overlay.findViewById<Toolbar>(R.id.toolbar)
            activity?.setupToolbar(toolbar, ToolbarOptions().withTitleId(R.string.digital_account_activation_title))

            RxTextView.textChanges(input).subscribe { validateInput(false) }.addTo(disposables)
            // The keyboard's action key submits through the same path as the button, so both
            // enforce the same check.
            RxTextView.editorActions(input).subscribe { submit() }.addTo(disposables)

            button.setOnClickListener { submit() }

            input.showKeyboardImplicit()
        }
    }

    private fun submit() {
        if (validateInput(true)) {
            viewModel.firstName = binding?.input?.text?.toString()?.trim()
            findNavController().navigate(R.id.action_name_next)
        }
    }

    /**
     * Newlines become spaces before splitting, so "Jo\nSilva" passes: its length is 8 and it
     * splits into two pieces, but "Jo" alone fails on length. A false result also disables the
     * button.
     */
    private fun validateInput(showErrorIfNeeded: Boolean): Boolean {
        // More than five characters and at least two words
        val valid = with(binding?.input?.text?.toString()?.trim()) {
            (this?.length ?: 0) > 5 && this?.replace("\n", " ")?.split(" ")?.size ?: 0 > 1
        }

        binding?.button?.isEnabled = valid

        when {
            valid -> binding?.layout?.error = null
            // An invalid check with showErrorIfNeeded false leaves the current error text
            // untouched.
            showErrorIfNeeded -> binding?.layout?.error = getString(R.string.digital_account_activation_invalid_name)
        }

        return valid
    }

}
