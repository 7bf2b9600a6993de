/*
 * Password login screen that finishes sign-in with the authentication response it receives as a
 * navigation argument. onViewCreated binds the layout and wires the toolbar and buttons.
 * onActivityCreated then subscribes to the view model's validation and sign-up LiveData and to the
 * password field. Each text change copies the password into the view model and refreshes the
 * button. Sign-in is triggered by the primary button, by a keyboard action, or automatically once
 * the password is complete. Success closes the whole activity, and an error shows a bottom sheet.
 */
package kit.merci.auth.ui.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.res.DrawableResourceIds
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.StringIds
import app.ui.binding.TwoButtonFormBinding
import app.auth.viewmodel.AccountViewModelFactory
import app.auth.viewmodel.CustomerAuthViewModel
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.arch.viewmodel.ViewModelAction
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.exts.string
import foundation.merci.external.util.exts.update
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class LoginFragment : Fragment(LayoutIds.loginFragmentLayout) {
    private val args: LoginFragmentArgs by navArgs()

    /**
     * This view model is scoped to the fragment, so it is a separate instance from the
     * activity-scoped one that AuthSecondStepFragment uses.
     */
    private val viewModel: CustomerAuthViewModel by viewModels {
        AccountViewModelFactory(requireActivity().application)
    }

    /**
     * Holds the Rx subscriptions to the password field, which must not outlive the view they
     * observe.
     */
    private val disposables = CompositeDisposable()
    /**
     * This is non-null only between onViewCreated and onDestroyView; every use goes through a
     * null-safe call, so callbacks that arrive late do nothing.
     */
    private var binding: TwoButtonFormBinding? = null

    /**
     * Falls back to an empty string when the binding, the field or its EditText is missing.
     */
    private val password: String
        get() = binding?.pwdView?.editText?.string() ?: ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TwoButtonFormBinding.bind(view)
        setupViews()
    }

    /**
     * This runs after onViewCreated, so binding is already set when bindPasswordInput looks for
     * the field; the observers use viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeValidation()
        observeActions()
        bindPasswordInput()
    }

    override fun onDestroyView() {
        binding = null
        // Calling clear rather than dispose keeps the container reusable, so a recreated view can
        // add new subscriptions to it.
        disposables.clear()
        super.onDestroyView()
    }

    private fun setupViews() {
        binding?.let { loginBinding ->
            activity?.let { parentActivity ->
                parentActivity.setupToolbar(
                    loginBinding.root.findViewById(ResourceIds.appToolbar),
                    ToolbarOptions().withTitleId(StringIds.loginTitle)
                        .withBackDrawableId(DrawableResourceIds.backIcon)
                )
            }
            // The keyboard opens straight away so the user can start typing the password.
            loginBinding.pwdView.editText?.showKeyboardImplicit()
            // OR-ing in the underline flag keeps whatever paint flags the button already has.
            loginBinding.forgotPwdButton.paintFlags =
                loginBinding.forgotPwdButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            loginBinding.primaryButton.setOnClickListener {
                viewModel.completeSignIn(args.authResponse)
            }
            loginBinding.forgotPwdButton.setOnClickListener {
                findNavController().navigate(ResourceIds.actionToForgotPassword)
            }
        }
    }

    private fun bindPasswordInput() {
        binding?.let {
            // Without an EditText no subscriptions are made, and typing never reaches the view
            // model.
            it.pwdView?.editText?.let { editText ->
                RxTextView.textChanges(editText)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // textChanges also emits the current text as soon as it is subscribed, so
                        // the view model and the button are synced immediately, and a password
                        // that is already complete triggers sign-in at once.
                        viewModel.password = password
                        refreshLoginButton()
                        // Signs in as soon as the password is complete.
                        if (viewModel.isPasswordComplete()) {
                            viewModel.completeSignIn(args.authResponse)
                        }
                    }
                    .also { subscription -> disposables.add(subscription) }

                // The keyboard's editor action signs in without checking isPasswordComplete here.
                RxTextView.editorActions(editText)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        viewModel.completeSignIn(args.authResponse)
                    }
                    .also { subscription -> disposables.add(subscription) }
            }
        }
    }

    /**
     * Drives the field's error state and the button's enabled state from the view model's password
     * validation events.
     */
    private fun observeValidation() {
        viewModel
            .confirmPasswordAction
            .observe(viewLifecycleOwner, { action ->
                when (action) {
                    is ViewModelAction.DataValidated -> {
                        updatePasswordValidation(action.initiatedByUser)
                        refreshLoginButton()
                    }

                    is ViewModelAction.Finished -> {
                        // Finished is always treated as user-initiated, while DataValidated passes
                        // on its own flag.
                        updatePasswordValidation(true)
                        refreshLoginButton()
                    }
                    else -> {}
                }
            })
    }

    private fun observeActions() {
        viewModel
            .signUpAction
            .observe(viewLifecycleOwner, { action ->
                binding?.let { loginBinding ->
                    when (action) {
                        is ViewModelAction.Started -> {
                            // Hides the keyboard and covers the content with the progress view
                            // while sign-in runs.
                            activity?.hideKeyboard()

                            loginBinding.progressView.makeVisible(loginBinding.contentLayout)
                        }

                        is ViewModelAction.Finished -> {
                            loginBinding.progressView.makeInvisible(loginBinding.contentLayout)
                            // Success closes the whole activity, not just this fragment.
                            activity?.finish()
                        }

                        is ViewModelAction.Error -> {
                            loginBinding.progressView.makeInvisible(loginBinding.contentLayout)
                            // The error is turned into a readable message and shown in a bottom
                            // sheet tagged "DEFAULT_BOTTOM_SHEET".
                            val errorMessage = ErrorMessage.buildErrorMessage(requireContext(), action.error)
                            DefaultBottomSheet.Builder(requireContext())
                                .withErrorMessage(errorMessage)
                                .build()
                                .show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
                        }
                        else -> {}
                    }
                }
            })
    }

    private fun refreshLoginButton() {
        // The button is enabled only while the view model reports the password as complete.
        binding?.let { it.primaryButton?.isEnabled = viewModel.isPasswordComplete() }
    }

    private fun updatePasswordValidation(initiatedByUser: Boolean) {
        binding?.let { loginBinding ->
            loginBinding.pwdView?.update(
                viewModel.isPasswordComplete(),
                initiatedByUser,
                StringIds.passwordErrorMessage
            )
        }
    }
}
