/*
 * Collects an eight-character zipcode, stores it in the activity-scoped activation view model, and
 * asks the shared location view model to look up its address. When that lookup succeeds, it moves
 * to the address screen. Text changes re-validate quietly and toggle the button, while the button
 * and the keyboard's editor action both go through submit, which validates and shows an error. The
 * lookup state is observed from onCreate, before any view exists, so every view update goes
 * through the nullable binding.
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
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.components.forms.ui.MaskType
import app.lookup.viewmodel.LocationViewModel
import app.lookup.viewmodel.LookupViewModelFactory
import app.module.digital.account.activation.R
import app.ui.forms.binding.MaskedFormBinding
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory

class DigitalAccountActivationZipcodeFragment : Fragment() {

    /**
     * Scoped to the activity, so the address lookup and its state are shared with other fragments
     * in the same activity.
     */
    private val locationViewModel by activityViewModels<LocationViewModel> {
        LookupViewModelFactory(
            requireActivity().application
        )
    }

    /**
     * Also activity-scoped, so the zipcode written here remains available after this fragment is
     * gone.
     */
    private val activationViewModel by activityViewModels<DigitalAccountViewModel> {
        DigitalAccountViewModelFactory(
            requireActivity().application
        )
    }

    /**
     * Set only between onViewCreated and onDestroyView and null outside that window, which is why
     * later accesses use safe calls.
     */
    private var binding: MaskedFormBinding? = null
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_digital_account_activation_zipcode, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val binding = MaskedFormBinding.bind(root)
        this.binding = binding

        val toolbar = binding.overlay.findViewById<Toolbar>(R.id.appToolbar)
        activity?.setupToolbar(toolbar, ToolbarOptions().withTitleId(R.string.zipcode_title))

        // Re-validate silently on every text change
        disposables.add(com.jakewharton.rxbinding2.widget.RxTextView.textChanges(binding.input).subscribe {
            validateZipcode(false)
        })

        // Submit on the keyboard's editor action
        disposables.add(com.jakewharton.rxbinding2.widget.RxTextView.editorActions(binding.input).subscribe {
            submit()
        })

        binding.button.setOnClickListener {
            submit()
        }

        binding.input.mask = MaskType.ZIPCODE.value

        binding.input.showKeyboardImplicit()
    }

    override fun onDestroyView() {
        binding = null
        // clear, unlike dispose, leaves the container usable, so a recreated view can add its new
        // subscriptions to the same instance.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    private fun submit() {
        val valid = validateZipcode(true)
        if (valid) {
            // Read again after validation. The trimmed raw text becomes both the stored zipcode
            // and the lookup key.
            val zipcode = binding?.input?.getRawText()?.trim()
            binding?.input?.hideKeyboard()
            zipcode?.let {
                activationViewModel.zipcode = it
                locationViewModel.requestAddress(it)
            }
        }
    }

    private fun validateZipcode(showErrorIfNeeded: Boolean): Boolean {
        val zipcode = binding?.input?.getRawText()?.trim()

        // Requires exactly 8 characters: 8 passes, while 7 or 9 fails. A missing binding yields
        // null, which never equals 8, so the result is false.
        val valid = zipcode?.length == 8

        binding?.button?.isEnabled = valid

        // A valid value always clears the error, but an invalid one sets it only when asked.
        // Because of this, typing never shows an error mid-entry.
        if (valid) {
            binding?.inputLayout?.error = null
        } else if (showErrorIfNeeded) {
            binding?.inputLayout?.error = getString(R.string.invalid_zipcode)
        }

        return valid
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeState()
    }

    private fun observeState() {
        // The fragment itself is the lifecycle owner, not its view, so this observer is registered
        // once in onCreate and stays through view recreation.
        locationViewModel.zipcodeState.observe(this) {
            when {
                it?.status === ViewState.Status.LOADING -> binding?.progress?.makeVisible()
                it?.status === ViewState.Status.ERROR -> {
                    binding?.progress?.makeInvisible()

                    // The progress indicator is hidden for every ERROR state, but the bottom sheet
                    // is shown only when an error object is present.
                    it.error?.let {
                        val errorMessage = ErrorMessage.buildErrorMessage(requireContext(), it)
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(errorMessage)
                            .build()
                            .show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                it?.status === ViewState.Status.SUCCESS -> {
                    binding?.progress?.makeInvisible()
                    findNavController()
                        .navigate(
                            R.id.action_zipcode_to_address
                        )
                }
            }
        }
    }
}
