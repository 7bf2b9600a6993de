/*
 * Collects the postal address for digital account activation and stores it in the activity-scoped
 * DigitalAccountViewModel. The street, neighborhood and city fields start from the navigation
 * argument's address, and a successful address lookup in LocationViewModel overwrites them. The
 * federal state is chosen on another screen and read back from the same shared LocationViewModel.
 * Each text change re-runs updateSubmitButton to enable or disable the button. Submitting
 * validates again with errors shown, copies the trimmed values into the account ViewModel and
 * navigates onward.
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
import androidx.navigation.fragment.navArgs
import app.lookup.viewmodel.LocationViewModel
import app.lookup.viewmodel.LookupViewModelFactory
import app.modules.digital.account.activation.R
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kit.merci.components.forms.ui.FormHeaderComponent

/**
 * The form's text fields are read straight from the views on each validation, so the views, not
 * fields of this class, hold the form's state.
 */
class DigitalAccountActivationAddressFragment : Fragment() {

    private val navArgs by navArgs<DigitalAccountActivationAddressFragmentArgs>()
    private val disposables = CompositeDisposable()
    /**
     * Both ViewModels are activity-scoped, so the values set here and the federal state picked on
     * the selection screen are shared across destinations.
     */
    private val addressFormViewModel by activityViewModels<DigitalAccountViewModel> { DigitalAccountViewModelFactory(requireActivity().application) }
    private val zipCodeViewModel by activityViewModels<LocationViewModel> { LookupViewModelFactory(requireActivity().application) }
    // Set when opening the federal state selection, so the keyboard is not shown on return
    private var skipKeyboard = false

    private fun validateNeighborhood(showErrorIfNeeded: Boolean): Boolean =
        validateInput(requireView().findViewById(R.id.neighborhoodInputLayout), showErrorIfNeeded)

    private fun validateNumber(showErrorIfNeeded: Boolean): Boolean =
        validateInput(requireView().findViewById(R.id.numberInputLayout), showErrorIfNeeded)

    private fun showFederalState(federalState: String?) {
        if (federalState != null) {
            // The name is expected as two parts joined by a dash; for "A-B" the header title is
            // "B" and the subtitle is "A".
            val names = federalState.split("-")
            requireView().findViewById<FormHeaderComponent>(R.id.federalStateHeader).setTitleAndSubtitle(names[1], names[0])
            // Re-evaluates the button without showing field errors, so that picking a state can
            // enable submission.
            updateSubmitButton(false)
        }

    }

    private fun observeViewModels() {
        // Observers use the fragment as lifecycle owner and are registered once in onCreate;
        // LiveData delivers only while started, which comes after onViewCreated, so requireView
        // has a view here.
        zipCodeViewModel.getSelectedFederalState().observe(this) {
            showFederalState(it.name)
        }

        zipCodeViewModel.getAddressState().observe(this) {
            when (it?.status) {
                ViewState.Status.SUCCESS -> {
                    val el = it.data
                    // setText fires the textChanges subscriptions, so the submit button is
                    // re-evaluated after the lookup fills the fields.
                    requireView().findViewById<TextInputEditText>(R.id.addressEditText).setText(el?.address)
                    requireView().findViewById<TextInputEditText>(R.id.neighborhoodEditText).setText(el?.neighborhood)
                    requireView().findViewById<TextInputEditText>(R.id.cityEditText).setText(el?.city)
                }
                else -> {
                }
            }
        }
    }

    private fun submitAddress() {
        // Runs every check with errors shown and stops if any fails, so nothing is written or
        // navigated on invalid input.
        if (!updateSubmitButton(true))
            return

        addressFormViewModel.street = requireView().findViewById<TextInputEditText>(R.id.addressEditText).text?.toString()?.trim()
        addressFormViewModel.neighborhood = requireView().findViewById<TextInputEditText>(R.id.neighborhoodEditText).text?.toString()?.trim()
        addressFormViewModel.city = requireView().findViewById<TextInputEditText>(R.id.cityEditText).text?.toString()?.trim()
        addressFormViewModel.addressComplement = requireView().findViewById<TextInputEditText>(R.id.complementEditText).text?.toString()?.trim()
        addressFormViewModel.number =
            requireView().findViewById<TextInputEditText>(R.id.numberEditText).text?.toString()?.trim()?.toIntOrNull()
        addressFormViewModel.federalState =
            zipCodeViewModel.getSelectedFederalState().value?.name?.split("-")?.get(1)
        findNavController().navigate(R.id.actionContinue)
    }

    private fun updateSubmitButton(showErrorIfNeeded: Boolean): Boolean {
        // The checks use &&, so evaluation stops at the first failing one and later fields get no
        // error. For example, with an empty address the number, neighborhood and the rest are not
        // checked, and the state header is not highlighted.
        val valid =
            validateAddressLayout(showErrorIfNeeded)
                    && validateNumber(showErrorIfNeeded)
                    && validateNeighborhood(showErrorIfNeeded)
                    && validateCity(showErrorIfNeeded)
                    && validateFederalState()
                    && validateAddress(showErrorIfNeeded)
        requireView().findViewById<MaterialButton>(R.id.button).isEnabled = valid
        return valid
    }

    // The address may not be longer than 40 characters
    private fun validateAddress(showErrorIfNeeded: Boolean): Boolean {
        val address =
            requireView().findViewById<TextInputEditText>(R.id.addressEditText)?.text?.toString()?.trim()
        // A missing text counts as length 0 and passes. A trimmed street of 41 characters fails,
        // while 40 passes.
        val valid = (address?.length ?: 0) <= 40
        // Disables the button directly, because the text-change handler calls this after
        // updateSubmitButton.
        if (!valid) requireView().findViewById<MaterialButton>(R.id.button).isEnabled = false
        if (valid) {
            requireView().findViewById<TextInputLayout>(R.id.addressInputLayout).error = null
        } else if (showErrorIfNeeded)
            requireView().findViewById<TextInputLayout>(R.id.addressInputLayout).error = getString(R.string.error_address_too_long)
        return valid
    }

    private fun validateAddressLayout(showErrorIfNeeded: Boolean): Boolean =
        validateInput(requireView().findViewById(R.id.addressInputLayout), showErrorIfNeeded)

    private fun validateCity(showErrorIfNeeded: Boolean): Boolean =
        validateInput(requireView().findViewById(R.id.cityInputLayout), showErrorIfNeeded)

    private fun validateFederalState(): Boolean =
        (zipCodeViewModel.getSelectedFederalState().value != null).also {
            if (it) {
                requireView().findViewById<FormHeaderComponent>(R.id.federalStateHeader).resetColors()
            } else {
                requireView().findViewById<FormHeaderComponent>(R.id.federalStateHeader).highlight()
            }
        }

    private fun validateInput(inputLayout: TextInputLayout, showErrorIfNeeded: Boolean): Boolean {
        // The text is trimmed first, so a field holding only spaces counts as empty and fails as
        // required.
        val input = inputLayout.editText?.text?.toString()?.trim() ?: ""
        return if (input.isEmpty()) {
            if (showErrorIfNeeded)
                inputLayout.error = getString(R.string.error_required_field)
            false
        } else {
            // A non-empty field always clears a previous error, even when showErrorIfNeeded is
            // false.
            inputLayout.error = null
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModels()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_digital_account_activation_address, container, false)

    override fun onDestroyView() {
        // The subscriptions hold references to this view's widgets and are created again in each
        // onViewCreated, so they are released with the view.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reset after returning from state selection, because onViewCreated has already read the
        // flag by then.
        skipKeyboard = false
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<View>(R.id.toolbarLayout).findViewById<Toolbar>(R.id.toolbar)
        activity?.setupToolbar(
            toolbar,
            ToolbarOptions().withTitleId(R.string.digital_account_activation_title)
        )

        requireView().findViewById<TextInputEditText>(R.id.addressEditText).setText(navArgs.address.address)
        requireView().findViewById<TextInputEditText>(R.id.neighborhoodEditText).setText(navArgs.address.neighborhood)
        requireView().findViewById<TextInputEditText>(R.id.cityEditText).setText(navArgs.address.city)

        // textChanges emits the current text as soon as it is subscribed, so the button state and
        // the length error are set right away. The address field is the only one whose length
        // error shows while typing.
        RxTextView.textChanges(requireView().findViewById<TextInputEditText>(R.id.addressEditText))
            .subscribe {
                updateSubmitButton(false)
                validateAddress(true)
            }
            .addTo(disposables)

        RxTextView.textChanges(requireView().findViewById<TextInputEditText>(R.id.numberEditText))
            .subscribe {
                updateSubmitButton(false)
            }.addTo(disposables)

        RxTextView.textChanges(requireView().findViewById<TextInputEditText>(R.id.neighborhoodEditText))
            .subscribe {
                updateSubmitButton(false)
            }
            .addTo(disposables)

        RxTextView.textChanges(requireView().findViewById<TextInputEditText>(R.id.cityEditText))
            .subscribe {
                updateSubmitButton(false)
            }.addTo(disposables)

        // The keyboard action on the last field, the city, submits the form like the button does.
        RxTextView.editorActions(requireView().findViewById<TextInputEditText>(R.id.cityEditText))
            .subscribe {
                submitAddress()
            }.addTo(disposables)

        requireView().findViewById<MaterialButton>(R.id.button).setOnClickListener {
            submitAddress()
        }

        requireView().findViewById<FormHeaderComponent>(R.id.federalStateHeader).setOnClickListener {
            // Set before navigating so that the recreated view does not pop up the keyboard on
            // return; onResume clears the flag afterwards.
            skipKeyboard = true
            findNavController().navigate(R.id.actionSelectFederalState)
        }

        // Shows a state already chosen earlier, for example when the view is recreated after
        // returning from selection.
        showFederalState(zipCodeViewModel.getSelectedFederalState().value?.name)

        if (!skipKeyboard)
            requireView()
                .findViewById<TextInputEditText>(R.id.addressEditText)
                .showKeyboardImplicit()

    }
}
