/*
 * Runs a password-change form with three masked fields: the current password, the new one and a
 * confirmation. Once the view exists, RxBinding streams re-check the whole form after each pause
 * in typing and enable or disable the primary button. The primary button and the keyboard action
 * on the last field both pass the three strings to the activity-scoped view model. The view
 * model's passwordStatus then drives the screen: a processing status shows the progress view, each
 * failure colours the field at fault and opens an error bottom sheet, and success opens a sheet
 * that closes the activity. Every subscription goes into one CompositeDisposable, which is cleared
 * in onDestroyView.
 */
package kit.merci.auth.ui.profile.change.pwd

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.merciDefaultHintTextColor
import foundation.merci.external.util.exts.merciErrorHintTextColor
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.exts.string
import foundation.merci.external.util.view.AsteriskPasswordTransformationMethod
import foundation.merci.external.util.view.error.ErrorMessage
import app.auth.viewmodel.AccountViewModel
import app.auth.viewmodel.AccountViewModelFactory
import app.auth.viewmodel.PasswordChangeResult
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.StringIds
import app.ui.binding.InputFormBinding
import com.jakewharton.rxbinding3.widget.editorActions
import com.jakewharton.rxbinding3.widget.textChanges
import java.util.concurrent.TimeUnit
import io.reactivex.rxkotlin.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ChangePasswordFragment : Fragment(LayoutIds.changePassword) {

    /**
     * Scoped to the host activity, so the instance and its passwordStatus outlive this fragment's
     * view; the factory builds it from the application.
     */
    private val viewModel by activityViewModels<AccountViewModel> {
        AccountViewModelFactory(
            requireActivity().application
        )
    }
    /**
     * Valid only between onViewCreated and onDestroyView; every later use goes through a safe
     * call, so callbacks that arrive after destruction do nothing.
     */
    private var binding: InputFormBinding? = null
    /**
     * clear() in onDestroyView disposes the current subscriptions but keeps the container usable,
     * so a recreated view can add new ones.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = InputFormBinding.bind(view)
        bindViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observer is tied to viewLifecycleOwner, which exists here because onViewCreated has
        // already run. LiveData gives a new observer its latest value, so the last status is
        // applied again when the view is recreated.
        observeViewModel()
    }

    override fun onDestroyView() {
        binding = null
        errorView = null
        disposables.clear()
        super.onDestroyView()
    }

    private fun bindViews() {
        binding?.apply {
            activity?.setupToolbar(
                root.findViewById(ResourceIds.appToolbar), ToolbarOptions()
                    .withTitleId(StringIds.changePasswordTitle)
            )

            val firstInputEditText = firstInputLayout.editText
            val secondInputEditText = secondInputLayout.editText
            val thirdInputEditText = thirdInputLayout.editText


            // Wiring stops if any layout has no EditText; after this check the three locals are
            // known to be non-null.
            if ((null == firstInputEditText) || (null == secondInputEditText) || ((null == thirdInputEditText))) {
                return
            }

            firstInputEditText?.apply {
                // Only the current-password field takes the keyboard when the screen opens.
                showKeyboardImplicit()
                transformationMethod = AsteriskPasswordTransformationMethod()
            }
            secondInputEditText?.apply {
                transformationMethod = AsteriskPasswordTransformationMethod()
            }
            thirdInputEditText?.apply {
                transformationMethod = AsteriskPasswordTransformationMethod()
            }

            secondaryButton.apply {
                // OR-ing keeps the existing paint flags and adds underlining.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    findNavController().navigate(ResourceIds.actionForgotPassword)
                }
            }
            (listOf(firstInputEditText, secondInputEditText, thirdInputEditText)).forEach { editText ->
                editText.textChanges().debounce(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        // The stream waits until a field has had no change for 100 ms, then reads
                        // all three fields, so the button reflects the whole form. For example,
                        // typing in the confirmation field also re-checks the current and new
                        // values. debounce emits off the main thread, which is why observeOn comes
                        // before touching views.
                        primaryButton.isEnabled =
                            viewModel.isPasswordFormatValid(
                                getCurrentPassword(view),
                                getNewPassword(view),
                                getConfirmPassword(view)
                            )
                        // Moves focus to the next field once six characters are entered
                        if ((editText == firstInputEditText) and (it.length == 6)) {
                            // The test is for a length of exactly 6, so pasting seven characters
                            // at once does not advance. The confirmation field has no
                            // auto-advance.
                            secondInputEditText.requestFocus()
                        } else if ((editText == secondInputEditText) and (it.length == 6)) {
                            thirdInputEditText.requestFocus()
                        }
                    }.addTo(disposables)
            }
            // Any keyboard action on the confirmation field submits, and this path does not check
            // whether primaryButton is enabled.
            thirdInputEditText.editorActions().observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    submit()
                }).addTo(disposables)

            primaryButton.setOnClickListener {
                submit()
            }
        }
    }

    private fun submit() {
        // The result does not come back here; it arrives later through passwordStatus, handled in
        // observeViewModel.
        viewModel.changePassword(
            getCurrentPassword(view), getNewPassword(view), getConfirmPassword(view)
        )
    }

    /**
     * The field whose EditText gets the keyboard back when an error sheet is closed. Each failure
     * branch sets it. It is reset to null for every new status and in onDestroyView, so after a
     * Throwable status it stays null and no keyboard appears.
     */
    var errorView : TextInputLayout? = null
    private fun showError(errorMessage: ErrorMessage) {
        val bottomSheet = DefaultBottomSheet.Builder(requireContext())
            .withDisableDrag(true)
            .withErrorMessage(errorMessage)
            .build()
        // Both buttons return the keyboard to the flagged field, and other actions go to
        // DefaultHandler. Stream errors are logged at debug level, and the subscription is cleared
        // together with the view.
        bottomSheet.actionSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ action ->
                when (action) {
                    DefaultBottomSheet.Action.PRIMARY -> {
                        errorView?.editText?.showKeyboardImplicit()
                    }
                    DefaultBottomSheet.Action.SECONDARY -> {
                        errorView?.editText?.showKeyboardImplicit()
                    }
                    else -> {
                        DefaultBottomSheet.DefaultHandler.handle(
                            action,
                            bottomSheet.activity
                        )
                    }
                }
            }, { MerciLogger.debug(error = it) })
            .addTo(disposables)

        bottomSheet.show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }

    private fun observeViewModel() {

        viewModel.passwordStatus.observe(viewLifecycleOwner, Observer {
            // A null status is skipped before the keyboard or errorView is touched.
            if (null == it) {
                return@Observer
            }
            // Runs before every branch, PROCESSING included, so each status starts with the
            // keyboard hidden and no field flagged.
            activity?.hideKeyboard()
            errorView = null

            // Wrong current password: only the first field gets the error hint colour and the
            // others are reset, so hint colours from an earlier failure do not linger.
            if (it == PasswordChangeResult.FAILED_CURRENT_PWD) {
                binding?.apply {
                    progressView.makeInvisible()
                    firstInputLayout.merciErrorHintTextColor()
                    secondInputLayout.merciDefaultHintTextColor()
                    thirdInputLayout.merciDefaultHintTextColor()
                    errorView = firstInputLayout
                }

                // If the fragment is no longer attached, the colours are still applied but no
                // sheet is shown.
                val context = activity ?: return@Observer
                val errorMessage = ErrorMessage(
                    context.getString(StringIds.pwdInvalid),
                    context.getString(StringIds.passwordInvalidTryAgain),
                    context.getString(StringIds.ok)
                )
                showError(errorMessage)

            } else if (it == PasswordChangeResult.FAILED_TOO_SHORT) {

                binding?.apply {
                    progressView.makeInvisible()
                    firstInputLayout.merciDefaultHintTextColor()
                    // Too-short new password: the new-password field is the one flagged and
                    // refocused.
                    secondInputLayout.merciErrorHintTextColor()
                    thirdInputLayout.merciDefaultHintTextColor()
                    errorView = secondInputLayout
                }
                val context = activity ?: return@Observer
                val errorMessage = ErrorMessage(
                    context.getString(StringIds.passwordPwdShort),
                    context.getString(StringIds.passwordPwdShortRules),
                    context.getString(StringIds.ok)
                )
                showError(errorMessage)

            } else if (it == PasswordChangeResult.FAILED_DONT_MATCHES) {

                binding?.apply {
                    progressView.makeInvisible()
                    firstInputLayout.merciDefaultHintTextColor()
                    // Mismatch: both the new and the confirmation fields are coloured, but only
                    // the confirmation field gets the keyboard back.
                    secondInputLayout.merciErrorHintTextColor()
                    thirdInputLayout.merciErrorHintTextColor()
                    errorView = thirdInputLayout
                }

                val context = activity ?: return@Observer
                val errorMessage = ErrorMessage(
                    context.getString(StringIds.passwordNoMatches),
                    context.getString(StringIds.passwordNoMatchesRules),
                    context.getString(StringIds.ok)
                )
                showError(errorMessage)

            } else if (it == PasswordChangeResult.SUCCESS) {

                // Success clears every error colour before the confirmation sheet appears.
                binding?.apply {
                    progressView.makeInvisible()
                    firstInputLayout.merciDefaultHintTextColor()
                    secondInputLayout.merciDefaultHintTextColor()
                    thirdInputLayout.merciDefaultHintTextColor()
                }

                val successBottomSheet = DefaultBottomSheet.Builder(requireContext())
                    .withDisableDrag(true)
                    .withTitle(StringIds.successTitle)
                    .withText(StringIds.successText)
                    .withPrimaryButtonTitle(StringIds.ok)
                    .build()

                successBottomSheet.actionSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ action ->
                        when (action) {
                            DefaultBottomSheet.Action.PRIMARY -> {
                                // Either button finishes the host activity, which ends the flow
                                // instead of returning to the form.
                                successBottomSheet.activity?.finish()
                            }
                            DefaultBottomSheet.Action.SECONDARY -> {
                                successBottomSheet.activity?.finish()
                            }
                            else -> {
                                DefaultBottomSheet.DefaultHandler.handle(
                                    action,
                                    successBottomSheet.activity
                                )
                            }
                        }
                    }, { MerciLogger.debug(error = it) })
                    .addTo(disposables)

                successBottomSheet.show(parentFragmentManager, "BottomSheet")

            } else if (it == PasswordChangeResult.PROCESSING) {

                binding?.apply {
                    // Only the progress view changes here; the fields and their colours keep their
                    // current state.
                    progressView?.makeVisible()
                }
            } else if (it is Throwable) {

                // A status can also be a Throwable, which ErrorMessage.buildErrorMessage turns
                // into sheet text; the fields keep their colours.
                binding?.apply {
                    progressView?.makeInvisible()
                }
                activity?.also { context ->
                    val errorMessage = ErrorMessage.buildErrorMessage(context, it)
                    showError(errorMessage)
                }
            }
        })
    }

    /**
     * Returns an empty string when the binding or the EditText is missing, so checks and submits
     * made after the view is gone see "".
     */
    private fun getCurrentPassword(view: View?): String {
        return binding?.firstInputLayout?.editText?.string() ?: ""
    }

    private fun getNewPassword(view: View?): String {
        // Same fallback as getCurrentPassword, reading the new-password field.
        return binding?.secondInputLayout?.editText?.string() ?: ""
    }

    private fun getConfirmPassword(view: View?): String {
        // Same fallback, reading the confirmation field.
        return binding?.thirdInputLayout?.editText?.string() ?: ""

    }
}
