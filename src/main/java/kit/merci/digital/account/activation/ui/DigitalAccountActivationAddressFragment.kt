/*
 * Collects a postal address for digital account activation and passes it on to the next step. Two
 * activity-scoped view models link this screen to others: one holds the federal-state selection
 * and lookup results, the other receives the entered values. Each text change re-runs validation
 * to enable or disable the submit button. Submitting first validates with errors shown, then
 * copies the trimmed fields into the account view model and navigates on. Subscriptions and the
 * binding are tied to the view and released in onDestroyView.
 */
package kit.merci.digital.account.activation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import app.lookup.viewmodel.LocationViewModel
import app.lookup.viewmodel.LookupViewModelFactory
import kit.merci.digital.account.activation.R
import app.ui.forms.binding.FormBinding
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory
import io.reactivex.rxkotlin.addTo

class DigitalAccountActivationAddressFragment : Fragment() {

    /**
     * Scoped to the activity, so the state picked on the state screen is the same instance seen
     * here.
     */
    private val federalStateViewModel: LocationViewModel by activityViewModels {
        LookupViewModelFactory(requireActivity().application)
    }

    private val addressViewModel: DigitalAccountViewModel by activityViewModels {
        DigitalAccountViewModelFactory(requireActivity().application)
    }

    /**
     * Holds the text-change subscriptions; cleared rather than disposed in onDestroyView so it can
     * take new subscriptions when the view is recreated.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var binding: FormBinding? = null
    /**
     * Set before navigating to the state picker so the keyboard does not pop up when the recreated
     * view returns; onResume resets it, and onViewCreated runs before onResume.
     */
    private var suppressKeyboard = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered against the fragment lifecycle, not the view, so these observers outlive each
        // view; that is why every callback reaches the views through the nullable binding.
        observeViewModels()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.da_form_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize ViewBinding
        binding = FormBinding.bind(view)
        binding?.apply {
            val toolbar = dividerView.findViewById<Toolbar>(R.id.toolbar2)
            activity?.setupToolbar(
                toolbar,
                ToolbarOptions().withTitleId(R.string.digital_account_activation_address_title)
            )

            com.jakewharton.rxbinding2.widget.RxTextView.textChanges(nameInput).subscribe {
                // Besides the full check, the 40-character street limit is re-run with errors
                // shown, so an over-long street is flagged while typing.
                validateForm(false)
                validateAddressLength(true)
            }.addTo(disposables)

            com.jakewharton.rxbinding2.widget.RxTextView.textChanges(cityInput).subscribe {
                validateForm(false)
            }.addTo(disposables)

            com.jakewharton.rxbinding2.widget.RxTextView.textChanges(addressInput).subscribe {
                validateForm(false)
            }.addTo(disposables)

            com.jakewharton.rxbinding2.widget.RxTextView.textChanges(emailInput).subscribe {
                validateForm(false)
            }.addTo(disposables)

            // Any editor action on the last field submits, just as the button does.
            com.jakewharton.rxbinding2.widget.RxTextView.editorActions(emailInput).subscribe {
                submitAddress()
            }.addTo(disposables)

            // Set click listener for the "next" button
            submitButton.setOnClickListener { submitAddress() }

            headerComponent.setOnClickListener {
                suppressKeyboard = true
                findNavController().navigate(R.id.action_state)
            }

            // Reads the current selection directly so a freshly created view shows it without
            // waiting for the observer.
            val federalState = federalStateViewModel.getSelectedFederalState().value
            applyFederalState(federalState?.name)
            if (!suppressKeyboard) {
                nameInput.showKeyboardImplicit()
            }
        }
    }

    private fun observeViewModels() {
        // Observe viewModel changes
        federalStateViewModel.getSelectedFederalState().observe(this, Observer {
            applyFederalState(it.name)
        })
        // On a successful lookup, fills three fields from the returned data; other statuses are
        // ignored.
        federalStateViewModel.getAddressState().observe(this, Observer { state ->
            state?.status?.let { status ->
                when (status) {
                    ViewState.Status.SUCCESS -> {
                        binding?.let { binding ->
                            binding.nameInput.setText(state.data?.address)
                            binding.addressInput.setText(state.data?.neighborhood)
                            binding.emailInput.setText(state.data?.city)
                        }
                    }

                    else -> {
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        suppressKeyboard = false
    }

    override fun onStop() {
        activity?.hideKeyboard()

        super.onStop()
    }

    override fun onDestroyView() {
        binding = null
        disposables.clear()

        super.onDestroyView()
    }

    // Handle "next" button click to validate input
    private fun submitAddress() {
        // Validation with showError true marks the first failing field; on failure nothing is
        // stored and there is no navigation.
        if (validateForm(true)) {
            with(binding) {
                addressViewModel.street = this?.nameInput?.text?.toString()?.trim()
                addressViewModel.neighborhood = this?.addressInput?.text?.toString()?.trim()
                addressViewModel.city = this?.emailInput?.text?.toString()?.trim()
                addressViewModel.complement = this?.phoneInput?.text?.toString()?.trim()
                // toIntOrNull yields null for empty or non-numeric text rather than throwing.
                addressViewModel.number = this?.cityInput?.text?.toString()?.trim()?.toIntOrNull()
                // Stores only the part after the first hyphen of the state name, e.g. "A-B" gives
                // "B".
                addressViewModel.federalState = federalStateViewModel.getSelectedFederalState().value?.name?.split("-")?.get(1)
            }
            findNavController().navigate(R.id.action_address_to_email)
        }
    }

    private fun validateForm(showError: Boolean): Boolean {
        // The checks short-circuit left to right, so after the first failure the later ones do not
        // run and their errors and header highlight stay as they were.
        val isValid = validateStreetField(showError) &&
                validateCityField(showError) &&
                validateFederalStateField(showError) &&
                validateZipField(showError) &&
                validateFederalState() &&
                validateAddressLength(showError)

        binding?.submitButton?.isEnabled = isValid

        return isValid
    }

    /**
     * Valid when the trimmed street text is at most 40 characters; 41 disables the button. An
     * error is set only when showError is true, but a valid length always clears it.
     */
    private fun validateAddressLength(showError: Boolean): Boolean {
        val isValid = (binding?.nameInput?.text?.toString()?.trim()?.length ?: 0) <= 40
        // Needed because this is also called outside validateForm, from the street text listener.
        if (!isValid) binding?.submitButton?.isEnabled = false
        when {
            isValid -> binding?.nameLayout?.error = null
            showError -> binding?.nameLayout?.error = getString(R.string.address_too_long_error)
        }

        return isValid
    }

    /**
     * Each of these helpers checks that one layout's trimmed text is not empty; the pairing of
     * check names to layouts is set here.
     */
    private fun validateStreetField(showError: Boolean) = validateTextInput(binding?.nameLayout, showError)

    private fun validateCityField(showError: Boolean) = validateTextInput(binding?.cityLayout, showError)

    private fun validateZipField(showError: Boolean) = validateTextInput(binding?.emailLayout, showError)

    private fun validateFederalStateField(showError: Boolean) = validateTextInput(binding?.addressLayout, showError)

    /**
     * Depends only on whether a state is selected, not on any text; the header is highlighted
     * while none is.
     */
    private fun validateFederalState(): Boolean {
        val isValid = federalStateViewModel.getSelectedFederalState().value != null

        when {
            isValid -> binding?.headerComponent?.resetColors()
            else -> binding?.headerComponent?.highlight()
        }

        return isValid
    }

    private fun validateTextInput(inputLayout: TextInputLayout?, showError: Boolean): Boolean {
        var isValid = false
        if (inputLayout != null) {
            // A layout without an edit text counts as empty, so it fails.
            val text = inputLayout.editText?.text?.toString()?.trim().orEmpty()

            when {
                // Empty text is invalid either way; the error is only shown when requested, and an
                // existing error is not cleared.
                text.isEmpty() -> if (showError) inputLayout.error = getString(R.string.required_field_error)

                else -> {
                    inputLayout.error = null
                    isValid = true
                }
            }
        }

        return isValid
    }

    private fun applyFederalState(federalState: String?) {
        // Shows the part after the first hyphen as the title and the part before it as the
        // subtitle. A null name skips both the header update and revalidation.
        federalState?.split("-")?.let {
            binding?.headerComponent?.setTitleAndSubtitle(it[1], it[0])
            validateForm(false)
        }
    }
}
