/*
 * Collects the user's full name for account activation, checks it as it is typed, stores it in the
 * shared DigitalAccountViewModel and moves on to the address step. The view model lives in the
 * activity's ViewModelStore, so the nationality step, which uses the activity's store too, gets
 * the same instance and the name is kept across steps. Each text change re-runs validateName
 * silently, which only enables or disables the button. An editor action or a button tap calls
 * submit, which validates again with the error shown and only then saves and navigates. Rx
 * subscriptions are kept in disposables and released when the view is destroyed.
 */
package kit.merci.digital.account.activationV2.ui.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.digital.account.activation.core.R
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable

class DigitalAccountActivationNameFragment : Fragment() {

    /**
     * Cleared in onDestroyView rather than disposed, so the same container can take new
     * subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * The factory lambda runs only when the view model is first created in the activity store;
     * requireActivity means this must happen while the fragment is attached.
     */
    private val viewModelDelegate = createViewModelLazy(
        DigitalAccountViewModel::class,
        NameStepStoreProvider(this),
        {
            DigitalAccountViewModelFactory(
                requireActivity().application
            )
        }
    )
    /**
     * Resolved lazily on first access, which in this class happens only in submit.
     */
    private val viewModel: DigitalAccountViewModel by viewModelDelegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_digital_account_activation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar sits inside the included top_tool_bar view, so it takes two lookups.
        requireView().findViewById<View>(R.id.top_tool_bar)
            .findViewById<Toolbar>(R.id.toolbar_title_back_view).apply {
                activity?.setupToolbar(this, ToolbarOptions().withTitleId(R.string.informations))
            }

        requireView().findViewById<TextInputEditText>(R.id.editText).apply {
            // RxBinding's textChanges emits the current text as soon as it is subscribed, so the
            // button state is set at once without showing an error.
            RxTextView.textChanges(this)
                .subscribe { validateName(false) }
                .addTo(disposables)
        }

        requireView().findViewById<TextInputEditText>(R.id.editText).apply {
            // Every IME action triggers submit, whatever its action id.
            RxTextView.editorActions(this)
                .subscribe {
                    submit()
                }
                .addTo(disposables)
        }

        requireView().findViewById<MaterialButton>(R.id.button).setOnClickListener {
            submit()
        }

        requireView().findViewById<TextInputEditText>(R.id.editText).apply {
            showKeyboardImplicit()
        }
    }

    override fun onStop() {
        // Hides the keyboard that was opened in onViewCreated before the screen goes out of view.
        activity?.hideKeyboard()
        super.onStop()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun submit() {
        if (validateName(true)) {
            // Saved trimmed, matching the value that was just validated.
            viewModel.firstName = requireView().findViewById<TextInputEditText>(R.id.editText).text?.toString()?.trim()
            findNavController().navigate(R.id.action_digitalAccountActivationNameFragment_to_digitalAccountActivationAddressFragment)
        }
    }

    /**
     * For example, "Ana Li" splits into two words and is six characters long, so it is valid.
     * "Joaquim" is one word and is invalid. Null text counts as zero words and is invalid.
     */
    private fun validateName(showErrorIfNeeded: Boolean): Boolean {
        val value =
            requireView().findViewById<TextInputEditText>(R.id.editText).text?.toString()?.trim()

        // A full name needs more than five characters and at least two words
        val valid = (value?.replace("\n", " ")?.split(" ")?.size ?: 0) > 1 && (value?.length
            ?: 0) > 5

        // The button always follows the current validity, even on silent checks.
        requireView().findViewById<MaterialButton>(R.id.button).isEnabled = valid
        // Typing never adds an error, but an error shown by submit stays until the input becomes
        // valid.
        if (valid) {
            requireView().findViewById<TextInputLayout>(R.id.inputLayout).error = null
        } else if (showErrorIfNeeded) {
            requireView().findViewById<TextInputLayout>(R.id.inputLayout).error =
                getString(R.string.digital_account_activation_full_name_invalid)
        }
        return valid
    }
}
