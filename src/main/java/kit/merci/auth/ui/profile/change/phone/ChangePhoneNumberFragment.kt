/*
 * Lets the user edit a phone number in a masked field and submit it through the activity-scoped
 * AccountViewModel. Views are bound in onViewCreated. Each edit writes the unmasked number into
 * the view model. Either the button or the keyboard action submits it. The view model's replies
 * come back through phoneAction: validation results update the field and button, Started and
 * Finished toggle the progress view, Finished also moves to the SMS step, and Error shows a bottom
 * sheet. Rx subscriptions and the binding live only as long as the view, and both are cleared in
 * onDestroyView.
 */
package kit.merci.auth.ui.profile.change.phone

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.arch.viewmodel.ViewModelAction
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.exts.update
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kit.merci.auth.R
import app.ui.binding.ButtonInputBinding
import app.auth.viewmodel.AccountViewModel
import app.auth.viewmodel.AccountViewModelFactory
import kit.merci.components.forms.ui.MaskType
import kit.merci.components.forms.ui.MaskedTextInputEditText
import java.util.concurrent.TimeUnit

internal class ChangePhoneNumberFragment : Fragment(R.layout.fragment_profile_change_phone) {

    /**
     * Set in onViewCreated and nulled in onDestroyView, so every access goes through ?. and does
     * nothing while no view exists.
     */
    private var binding: ButtonInputBinding? = null

    /**
     * Uses clear() rather than dispose() in onDestroyView, so the same container can take new
     * subscriptions when the view is recreated.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Scoped to the activity, so the SMS step gets the same instance and sees the number entered
     * here.
     */
    private val viewModel by activityViewModels<AccountViewModel> { AccountViewModelFactory(requireActivity().application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Observed from onCreate with the fragment as lifecycle owner, so actions can arrive while
        // the view is destroyed; the null-safe binding calls then skip the view updates.
        observeActions()
    }

    override fun onDestroyView() {
        binding = null

        disposables.clear()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ButtonInputBinding.bind(view)
        binding?.bindViews()
    }

    private fun ButtonInputBinding.bindViews() {
        activity?.setupToolbar(root.findViewById(R.id.appToolbar), ToolbarOptions().withTitleId(R.string.change_phone_number_title))

        with(numberView) {
            (editText as? MaskedTextInputEditText)?.run {
                showKeyboardImplicit()

                mask = MaskType.PHONE.value

                // Fills the field from the view model, so the number is restored when the view is
                // recreated.
                setText(viewModel.phoneNumber)

                actionButton.setOnClickListener { submitNumber() }

                // Debouncing means a burst of keystrokes rebuilds the options menu only once,
                // after 100 ms without changes. debounce emits on a background scheduler, so the
                // result is moved back to the main thread.
                RxTextView
                        .textChanges(this)
                        .debounce(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { activity?.invalidateOptionsMenu() }
                        .addTo(disposables)

                // Stores the raw text without mask characters in the view model after every
                // change, so the value submitted never includes the formatting.
                RxTextView.afterTextChangeEvents(this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { viewModel.phoneNumber = rawNumber }
                        .addTo(disposables)

                // Lets the keyboard's action key submit the number just as the button does.
                RxTextView
                        .editorActions(this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { submitNumber() }
                        .addTo(disposables)
            }
        }

    }

    /**
     * Hides the keyboard and starts the submit. The outcome arrives later through phoneAction, not
     * as a return value.
     */
    private fun submitNumber() {
        activity?.hideKeyboard()

        viewModel.submitPhoneNumber()
    }

    // Number without the mask characters, or empty when the view is gone
    private val rawNumber: String get() = (binding?.numberView?.editText as? MaskedTextInputEditText)?.getRawText() ?: ""

    private fun observeActions() {
        viewModel.phoneAction.observe(this@ChangePhoneNumberFragment, Observer { action ->
            when (action) {
                is ViewModelAction.DataValidated -> {
                    // Both the field and the button read validity from the view model.
                    // initiatedByUser is passed to the field update unchanged.
                    updateNumberField(action.initiatedByUser)
                    updateSubmitButton()
                }
                is ViewModelAction.Started -> {
                    binding?.progressView?.makeVisible()
                }
                is ViewModelAction.Finished -> {
                    binding?.progressView?.makeInvisible()

                    // Only a Finished action moves to the SMS step.
                    findNavController().navigate(R.id.action_profile_change_phone_to_sms)
                }
                is ViewModelAction.Error -> {
                    binding?.progressView?.makeInvisible()

                    val errorMessage = ErrorMessage.buildErrorMessage(requireContext(), action.error)

                    DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(errorMessage)
                            .build()
                            .show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
                }
                else -> {}
            }
        })
    }

    private fun updateSubmitButton() {
        // The button is enabled only while the view model reports the current number as valid.
        binding?.actionButton?.isEnabled = viewModel.isPhoneValid()
    }

    private fun updateNumberField(initiatedByUser: Boolean) {
        binding?.numberView?.update(viewModel.isPhoneValid(), initiatedByUser, R.string.bad_phone)
    }
}
