/*
 * Runs the password step of sign-up. The two inputs feed the activity-scoped
 * CustomerAuthViewModel, and its passwordAction events come back through LiveData to set field
 * errors and the submit button state. Text and editor-action streams are subscribed in onStart and
 * cleared in onStop, while LiveData observers follow the view lifecycle. When the password step
 * reports Finished, a terms bottom sheet appears after a delay. Its result returns through
 * onActivityResult, where the primary action calls signUp. The signUpAction observer then shows
 * progress, navigates on success or shows an error sheet.
 */
package kit.merci.auth.ui.signup

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.auth.kit.R
import app.ui.binding.ButtonTwoFieldFormBinding
import app.auth.viewmodel.AccountViewModelFactory
import app.auth.viewmodel.CustomerAuthViewModel
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.arch.viewmodel.Field
import foundation.merci.external.arch.viewmodel.ViewModelAction
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.exts.string
import foundation.merci.external.util.exts.update
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SignUpPasswordFragment : Fragment(R.layout.fragment_sign_up_password) {

    /**
     * Set true when the terms sheet is scheduled and false once it is shown. If onStop cancels the
     * delay first, the flag stays true, so onStart schedules the sheet again and setupViews skips
     * raising the keyboard.
     */
    private var termsPending: Boolean = false

    /**
     * Non-null only between onViewCreated and onDestroyView, so every use goes through a safe call
     * and does nothing when the view is gone.
     */
    private var binding: ButtonTwoFieldFormBinding? = null
    /**
     * Scoped to the activity's ViewModelStore, so the entered passwords outlive this fragment's
     * view and are restored in onResume.
     */
    private val viewModel: CustomerAuthViewModel by createViewModelLazy(
        CustomerAuthViewModel::class,
        { requireActivity().viewModelStore },
        { AccountViewModelFactory(requireActivity().application) }
    )
    /**
     * clear() cancels the held subscriptions but leaves the container usable, which onStart relies
     * on when it subscribes again after onStop.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ButtonTwoFieldFormBinding.bind(view)
        setupViews()
    }

    /**
     * Once the activity is created, set up the LiveData observers
     *
     * @param savedInstanceState Bundle?
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Setup all the LiveData observers
        observeFieldEvents()
        observeActions()
    }

    /**
     * After the fragment is visible, setup all the text change observers
     */
    override fun onStart() {
        super.onStart()
        // Subscribes again on every start because onStop cleared the previous streams.
        observeEditTexts()
        // A terms sheet whose delay was cancelled by onStop is rescheduled here, and
        // scheduleTermsSheet sets the flag back to true until the sheet actually shows.
        if (termsPending) {
            termsPending = false
            scheduleTermsSheet()
        }
    }

    override fun onStop() {
        // Cancels the text watchers and any pending terms-sheet delay before the fragment stops.
        disposables.clear()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // The view model is the source of truth. setText also fires the text-change streams from
        // onStart, which write the same text back.
        binding?.firstInput?.editText?.setText(viewModel.password)
        binding?.secondInput?.editText?.setText(viewModel.passwordConfirmation)
        // Recomputed after restoring, since the button depends only on the view model's validity
        // check.
        updateButtonState()
    }

    /**
     * After the view is destroyed, cleanup
     */
    override fun onDestroyView() {
        // Later callbacks see a null binding and skip their view work instead of touching a
        // destroyed layout.
        binding = null
        disposables.clear()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 67632 is the request code given to setTargetFragment in scheduleTermsSheet, so only the
        // terms sheet's result is handled here. Any other code goes to the superclass.
        if (requestCode == 67632) {
            if (data != null) {
                val actionName: String? = data.getStringExtra(DefaultBottomSheet.EXTRA_ACTION)
                if (actionName != null) {
                    // valueOf throws IllegalArgumentException if the extra holds a name that is
                    // not an Action constant.
                    val action = DefaultBottomSheet.Action.valueOf(actionName)
                    handleBottomSheetAction(action)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // --------------------------------------------------------------------------------
    // INTERNAL METHODS
    // --------------------------------------------------------------------------------

    /**
     * Setup all the views
     */
    private fun setupViews() {
        binding?.let { binding ->
            activity?.let { activity ->
                val toolbar: View = binding.root.findViewById(R.id.appToolbar)
                // Show toolbar
                activity.setupToolbar(toolbar, ToolbarOptions().withTitleId(R.string.sign_up_password_toolbar_title))
            }
            // Watch the click of the button, submit the form
            binding.button.setOnClickListener { submitForm() }
            // The title resource is formatted with a second string resource as its argument.
            binding.message.text =
                getString(R.string.sign_up_password_title, getString(R.string.sign_up_password_title_arg))
            // Show the keyboard on the first input
            if (!termsPending) {
                // Skipped while a terms sheet is pending, because scheduling that sheet hides the
                // keyboard.
                binding.firstInput.editText?.showKeyboardImplicit()
            }
        }
    }

    /**
     * Observe an actions (signup, etc).
     */
    private fun observeActions() {
        // Started shows progress over the container. Finished hides it and navigates to the
        // finished destination. Error hides it and shows a bottom sheet built from the error, and
        // any other action is ignored.
        viewModel.signUpAction.observe(
            viewLifecycleOwner, { action ->
                binding?.let { binding ->
                    when (action) {
                        is ViewModelAction.Started ->
                            binding.progress.makeVisible(binding.container)
                        is ViewModelAction.Finished -> {
                            binding.progress.makeInvisible(binding.container)
                            findNavController().navigate(R.id.actionSignUpFinished)
                        }

                        is ViewModelAction.Error -> {
                            binding.progress.makeInvisible(binding.container)
                            val message: ErrorMessage = ErrorMessage.buildErrorMessage(
                                requireContext(),
                                action.error
                            )
                            DefaultBottomSheet.Builder(requireContext())
                                .withErrorMessage(message)
                                .build()
                                .show(parentFragmentManager,
                                    "DEFAULT_BOTTOM_SHEET"
                                )
                        }
                        else -> { }
                    }
                }
            }
        )
    }

    /**
     * Schedule a display of the terms sheet (with a delay).
     */
    private fun scheduleTermsSheet() {
        // Set before the delay, so a stop during the 500 ms wait leaves the flag for onStart to
        // reschedule.
        termsPending = true
        // Hide keyboard, then show the terms sheet after a short delay
        activity?.hideKeyboard()
        // The delay runs on an Rx background scheduler, and observeOn brings the result back to
        // the main thread to show the sheet. Holding it in disposables lets onStop or
        // onDestroyView cancel it.
        disposables.add(
            Completable.complete()
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // If the fragment has no activity when the delay ends, nothing is shown and
                    // termsPending stays true.
                    activity?.let { activity ->
                        val bottomSheet = DefaultBottomSheet.Builder(activity)
                            .buildTermsBottomSheet()
                            .build()
                        // The target fragment and request code route the sheet's result back to
                        // this fragment's onActivityResult.
                        bottomSheet.setTargetFragment(this, 67632)
                        bottomSheet.show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
                        termsPending = false
                    }
                }, { error -> MerciLogger.debug(error = error) })
        )
    }

    /**
     * Submit the passwords via the viewModel.
     */
    private fun submitForm() {
        activity?.let { activity ->
            activity.hideKeyboard()
        }
        viewModel.submitPassword()
    }

    /**
     * After password change or initialized, update button state (enabled/disabled).
     */
    private fun updateButtonState() {
        // Enabled only when the view model reports both passwords valid. Without a binding nothing
        // changes.
        binding?.button?.isEnabled = viewModel.arePasswordsValid()
    }

    /**
     * Update the state of validation for password & password2.
     *
     * @param initiatedByUser Boolean
     */
    private fun updateValidationState(initiatedByUser: Boolean) {
        updatePwdValidation(initiatedByUser)
        updatePwd2Validation(initiatedByUser)
    }

    /**
     * Update the state of validation for pwd.
     *
     * @param initiatedByUser Boolean
     */
    private fun updatePwdValidation(initiatedByUser: Boolean) {
        binding?.firstInput?.let {
            // update gets the completeness check, whether the check was user-initiated and the
            // error text to use.
            it.update(viewModel.isPasswordComplete(), initiatedByUser, R.string.password_invalid_error)
        }
    }

    /**
     * Update the state of validation for the password confirmation.
     *
     * @param initiatedByUser Boolean
     */
    private fun updatePwd2Validation(initiatedByUser: Boolean) {
        // Pick the error message depending on whether the second password is complete.
        val matchError: Int =
            if (viewModel.isSecondPasswordComplete()) R.string.password_mismatch_error else R.string.password_invalid_error
        binding?.secondInput?.let {
            // Validity here is the match test. For example, an incomplete confirmation fails with
            // password_invalid_error, while a complete one that differs fails with
            // password_mismatch_error.
            it.update(viewModel.doPasswordsMatch(), initiatedByUser, matchError)
        }
    }

    /**
     * Watch user input on edit text fields.
     */
    private fun observeEditTexts() {
        // Returns before subscribing anything when the view or either edit text is missing.
        val pwd = binding?.firstInput?.editText ?: return
        val confirmationEditText = binding?.secondInput?.editText ?: return
        // Each text change copies the whole field into the view model. The emitted text is ignored
        // and read back through the binding.
        disposables.add(
            RxTextView.textChanges(pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel.password = readPassword() }
        )
        disposables.add(
            RxTextView.textChanges(confirmationEditText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel.passwordConfirmation = readPasswordConfirmation() }
        )
        // The keyboard action on the first field validates it as user-initiated, then moves focus
        // to the confirmation only when the password is complete.
        disposables.add(
            RxTextView.editorActions(pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Perform normal validation
                    updatePwdValidation(true)
                    if (viewModel.isPasswordComplete()) { confirmationEditText.requestFocus() }
                }
        )
        // The keyboard action on the confirmation field submits the form, the same as tapping the
        // button.
        disposables.add(
            RxTextView.editorActions(confirmationEditText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { submitForm() }
        )
    }

    /**
     * Read the user entered password from the UI.
     * @return String
     */
    private fun readPassword(): String {
        // Returns an empty string when the binding or edit text is missing, so the view model is
        // never given null.
        return binding?.firstInput?.editText?.string() ?: ""
    }

    /**
     * Read the user entered password confirmation from the UI.
     * @return String
     */
    private fun readPasswordConfirmation(): String {
        // Same fallback as readPassword, for the confirmation input.
        return binding?.secondInput?.editText?.string() ?: ""
    }

    /**
     * Handle default bottom sheet close (terms and privacy policy agreement).
     *
     * @param action Action
     */
    private fun handleBottomSheetAction(action: DefaultBottomSheet.Action) {
        // PRIMARY starts sign-up and SECONDARY navigates to the terms destination. Any other
        // action goes to the shared default handler with the current activity, which may be null.
        when (action) {
            DefaultBottomSheet.Action.PRIMARY ->
                viewModel.signUp()
            DefaultBottomSheet.Action.SECONDARY ->
                findNavController().navigate(R.id.actionTermsSecondary)
            else -> DefaultBottomSheet.DefaultHandler.handle(action, activity)
        }
    }

    /**
     * Hook up all observers to listen to password field update events.
     */
    private fun observeFieldEvents() {
        // DataValidated always refreshes the button first, then updates the field named by the
        // event.
        viewModel.passwordAction.observe(
            viewLifecycleOwner, { event ->
                when (event) {
                    is ViewModelAction.DataValidated -> {
                        updateButtonState()
                        when (event.field) {
                            Field.NONE -> {
                                // NONE updates both inputs. For example, an event with
                                // initiatedByUser false refreshes both without marking the check
                                // as user-initiated.
                                updateValidationState(event.initiatedByUser)
                            }
                            Field.PWD -> {
                                updatePwdValidation(event.initiatedByUser)
                            }
                            Field.PWD2 -> {
                                updatePwd2Validation(event.initiatedByUser)
                            }
                            else -> { /* Do nothing */ }
                        }
                    }
                    is ViewModelAction.Finished -> {
                        // Both fields are shown as user-checked before the keyboard is hidden and
                        // the terms sheet is scheduled.
                        updateValidationState(true)
                        scheduleTermsSheet()
                    }
                    else -> { /* Do nothing */ }
                }
            }
        )
    }
}
