/*
 * Collects the mother's name in one text field and stores the trimmed text as motherName on the
 * shared view model, then navigates forward. Typing re-checks the text quietly and only toggles
 * the button, while a button tap or keyboard editor action re-checks with the error shown and
 * submits only on success. Rx subscriptions and the binding live from onViewCreated to
 * onDestroyView.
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
import app.ui.forms.binding.TextInputFormBinding
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory

class DigitalAccountActivationMotherNameFragment : Fragment() {

    /**
     * Scoped to the activity, so this step and the other activation screens share one view model
     * instance.
     */
    private val viewModel by activityViewModels<DigitalAccountViewModel> {
        DigitalAccountViewModelFactory(requireActivity().application)
    }

    private var binding: TextInputFormBinding? = null

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.text_input_form, container, false)
    }

    override fun onDestroyView() {
        binding = null
        // clear rather than dispose leaves the CompositeDisposable reusable if the view is
        // recreated for the same fragment instance.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        TextInputFormBinding.bind(view).also { binding = it }.apply {
            val toolbar = overlay.findViewById<Toolbar>(R.id.toolbar)
            activity?.setupToolbar(toolbar, ToolbarOptions().withTitleId(R.string.digital_account_activation_title))

            // RxBinding emits the current text on subscribe, so the button state is set at once.
            RxTextView.textChanges(input).subscribe { validateInput(false) }.addTo(disposables)
            RxTextView.editorActions(input).subscribe { submit() }.addTo(disposables)

            button.setOnClickListener { submit() }

            input.showKeyboardImplicit()
        }
    }

    private fun submit() {
        if (validateInput(true)) {
            viewModel.motherName = binding?.input?.text?.toString()?.trim()
            findNavController().navigate(R.id.action_mother_name_next)
        }
    }

    /**
     * For example, "Ana Li" has length 6 and splits on single spaces into two pieces, so it
     * passes, while "Maria" fails on length; a null binding counts as length 0 and fails.
     */
    private fun validateInput(showErrorIfNeeded: Boolean): Boolean {
        // More than five characters and at least two words
        val valid = with(binding?.input?.text?.toString()?.trim()) {
            (this?.length ?: 0) > 5 && this?.replace("\n", " ")?.split(" ")?.size ?: 0 > 1
        }

        binding?.button?.isEnabled = valid

        when {
            valid -> binding?.layout?.error = null
            // When invalid and showErrorIfNeeded is false, any error already shown is left as it
            // is.
            showErrorIfNeeded -> binding?.layout?.error = getString(R.string.digital_account_activation_invalid_name)
        }

        return valid
    }

}
