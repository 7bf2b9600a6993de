/*
 * Collects an eight-character zipcode, asks the activity-scoped LocationViewModel to look up its
 * address, and moves to the address screen when the lookup succeeds. Typing re-runs validation
 * quietly to enable or disable the button. Pressing the button or any keyboard action validates
 * with the inline error shown and, if the zipcode is valid, stores it on the activity-scoped
 * DigitalAccountViewModel and starts the lookup. The result comes back only through the
 * zipcodeState observer registered in onCreate, which toggles the progress view and then navigates
 * with the address or shows an error bottom sheet.
 */
package kit.merci.digital.account.activationV2.ui.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.findNavController
import app.resources.ids.AddressIds
import app.resources.ids.LayoutIds
import app.resources.ids.StringIds
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import app.lookup.viewmodel.LocationViewModel
import app.lookup.viewmodel.LookupViewModelFactory
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kit.merci.common.services.data.model.MCIZipCodeAddress
import kit.merci.components.forms.ui.MaskType
import kit.merci.components.forms.ui.MaskedTextInputEditText

internal class DigitalAccountActivationZipcodeFragment : Fragment() {
    /**
     * Holds the text-change and editor-action subscriptions. They capture the current view, so
     * onDestroyView clears them. Clearing rather than disposing lets the same container accept new
     * subscriptions when the view is recreated.
     */
    private val disposables = CompositeDisposable()

    /**
     * Returns the hosting activity's ViewModelStore, so LocationViewModel is shared with any
     * fragment of that activity that requests it from the same store. requireActivity means it
     * must only run while the fragment is attached.
     */
    class ZipcodeViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return fragment
                .requireActivity()
                .getViewModelStore()
        }
    }

    /**
     * Same activity-level store as above, used for DigitalAccountViewModel, so the zipcode written
     * in onProceedRequested stays in the activity-scoped model after this fragment goes away.
     */
    class ActivationViewModelStoreProvider(private val fragment: Fragment) :
        Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return fragment
                .requireActivity()
                .getViewModelStore()
        }
    }

    private val locationViewModel: LocationViewModel by createViewModelLazy(
        LocationViewModel::class,
        ZipcodeViewModelStoreProvider(fragment = this),
        factoryProducer =
            {
                LookupViewModelFactory(requireActivity().application)
            }
    )

    private val activationViewModel: DigitalAccountViewModel by createViewModelLazy(
        DigitalAccountViewModel::class,
        ActivationViewModelStoreProvider(fragment = this),
        factoryProducer =
            {
                DigitalAccountViewModelFactory(requireActivity().application)
            }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance, not once per view, with the fragment itself as
        // lifecycle owner; this is also the first access that creates the LocationViewModel.
        observeZipCodeState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.digitalAccountActivationZipcode, container, false)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<View>(AddressIds.toolbar).findViewById<Toolbar>(AddressIds.appToolbar)
        activity?.setupToolbar(toolbar, ToolbarOptions().withTitleId(StringIds.zipcodeTitle))

        val zipcode = view.findViewById<MaskedTextInputEditText>(AddressIds.editText)
        // RxBinding's textChanges emits the current text on subscription, so the button starts
        // disabled for an empty field. Errors are not shown while typing.
        RxTextView.textChanges(zipcode)
            .subscribe { validateFromTextChange(showErrorIfNeeded = false) }
            .addTo(disposables)

        // Any editor action, not only one specific IME action id, takes the same path as the
        // button.
        RxTextView.editorActions(zipcode)
            .subscribe { this.onProceedRequested() }
            .addTo(disposables)

        view.findViewById<MaterialButton>(AddressIds.button).apply {
            setOnClickListener { this@DigitalAccountActivationZipcodeFragment.onProceedRequested() }
        }
        zipcode.mask = MaskType.ZIPCODE.value
        zipcode.showKeyboardImplicit()
    }

    private fun observeZipCodeState() {
        locationViewModel.zipcodeState.observe(
            this,
            object : Observer<ViewState<MCIZipCodeAddress?>?> {
                override fun onChanged(addressState: ViewState<MCIZipCodeAddress?>?) {
                    addressState?.run {
                        // Any other status falls to the empty branch and changes nothing.
                        when (status) {
                            ViewState.Status.LOADING -> {
                                requireView().findViewById<ProgressView>(AddressIds.progressView).makeVisible()
                            }
                            ViewState.Status.SUCCESS -> {
                                requireView().findViewById<ProgressView>(AddressIds.progressView).makeInvisible()
                                // A success with null data only hides the progress view and stays
                                // on this screen.
                                data?.let {
                                    findNavController().navigate(
                                        ActivationZipcodeFragmentDirections.actionToAddressFragment(it)
                                    )
                                }
                            }
                            ViewState.Status.ERROR -> {
                                requireView().findViewById<ProgressView>(AddressIds.progressView).makeInvisible()
                                // A null error hides the progress view without showing anything.
                                error?.let {
                                    DefaultBottomSheet.Builder(requireContext())
                                        .withErrorMessage(
                                            ErrorMessage.buildErrorMessage(
                                                requireContext(),
                                                it
                                            )
                                        )
                                        .build()
                                        .show(
                                            requireActivity().supportFragmentManager,
                                            "ErrorBottomSheet"
                                        )
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Validates with the error shown. The keyboard is hidden and the lookup started only for a
     * valid zipcode.
     */
    private fun onProceedRequested() {
        if (validateFromTextChange(showErrorIfNeeded = true)) {
            requireView().findViewById<MaskedTextInputEditText>(AddressIds.editText).run {
                hideKeyboard()
                // Uses the trimmed raw text, the same value validation measured; a null raw text
                // skips both the store and the request.
                getRawText()?.trim()?.toString()?.let { zipcode ->
                    activationViewModel.zipcode = zipcode
                    locationViewModel.requestAddress(zipcode)
                }
            }
        }
    }

    private fun validateFromTextChange(showErrorIfNeeded: Boolean): Boolean {
        // A null raw text becomes the string "null" through toString, whose length of 4 fails the
        // check.
        val text = requireView().findViewById<MaskedTextInputEditText>(AddressIds.editText).getRawText()?.trim().toString()
        // Only the length is checked: "12345678" passes, while "1234567" and "123456789" fail; the
        // characters themselves are not inspected.
        val isValid = if (text.length == 8) true else false
        requireView().findViewById<MaterialButton>(AddressIds.button).isEnabled = isValid

        // The error is cleared whenever the input is valid but set only on request. Typing
        // therefore never adds an error, yet an error from a press stays until the text becomes
        // valid.
        if (isValid) {
            requireView().findViewById<TextInputLayout>(AddressIds.inputLayout).error = null
        } else {
            if (showErrorIfNeeded) {
                requireView().findViewById<TextInputLayout>(AddressIds.inputLayout).error =
                    getString(StringIds.invalidZipcodeError)
            }
        }

        return isValid
    }
}
