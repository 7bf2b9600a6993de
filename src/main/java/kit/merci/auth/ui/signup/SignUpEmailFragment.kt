/*
 * Drives the email step of sign-up. Typed text is copied into an activity-scoped
 * CustomerAuthViewModel, and the button or keyboard editor action asks it to validate. The view
 * model's personalDataAction stream reports back validation results, progress, errors and
 * completion, and the fragment renders each one. On Finished it navigates to the password screen.
 * The binding lives from onViewCreated to onDestroyView, while text subscriptions live from
 * onStart to onStop.
 */
package kit.merci.auth.ui.signup

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.StringIds
import app.ui.binding.MaskedInputFormBinding
import app.auth.viewmodel.AccountViewModelFactory
import app.auth.viewmodel.CustomerAuthViewModel
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.arch.viewmodel.Field
import foundation.merci.external.arch.viewmodel.ViewModelAction
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.exts.update
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class SignUpEmailFragment : Fragment(LayoutIds.signUpEmail) {

    /**
     * Using the activity's ViewModelStore means fragments in the same activity share this
     * instance, so the entered email remains available to the next screen.
     */
    private val viewModelLazy: Lazy<CustomerAuthViewModel> = createViewModelLazy(
        CustomerAuthViewModel::class,
        { requireActivity().viewModelStore },
        {
            AccountViewModelFactory(requireActivity().application)
        }
    )

    /**
     * Null outside the view lifecycle; every use goes through ?. so late callbacks after
     * onDestroyView do nothing.
     */
    private var binding: MaskedInputFormBinding? = null
    /**
     * Cleared rather than disposed, so the same container can be refilled each time onStart runs
     * again.
     */
    private val disposables = CompositeDisposable()

    private fun resolveViewModel() = viewModelLazy.value

    private fun setupViews() {
        binding?.apply {
            activity?.run {
                setupToolbar(
                    root.findViewById(ResourceIds.toolbar),
                    ToolbarOptions()
                        .withTitleId(StringIds.signUpEmailActivityTitle)
                )
            }

            button.setOnClickListener {
                resolveViewModel().validateEmail()
            }

            maskedInput.showKeyboardImplicit()
        }
    }

    private fun observeViewModelActions() {
        resolveViewModel().personalDataAction.observe(viewLifecycleOwner) { action ->
            when (action) {
                is ViewModelAction.DataValidated -> {
                    // Button state follows email validity on every validation result, whichever
                    // field triggered it.
                    binding?.button?.isEnabled = resolveViewModel().isEmailValid()
                    when (action.field) {
                        // Only the email field's result refreshes the input; other fields' results
                        // are ignored on this screen.
                        Field.EMAIL -> updateEmailInput(action.initiatedByUser)
                        else -> {
                        }
                    }
                }
                is ViewModelAction.Finished -> {
                    // Refreshes the input with the user-initiated flag set before leaving the
                    // screen.
                    updateEmailInput(true)
                    binding?.progress?.hide()
                    findNavController().navigate(ResourceIds.signUpPassword)
                }
                is ViewModelAction.Started -> {
                    binding?.progress?.show()
                }
                is ViewModelAction.Error -> {
                    binding?.progress?.hide()

                    val message = ErrorMessage.buildErrorMessage(requireContext(), action.error)
                    DefaultBottomSheet.Builder(requireContext())
                        .withErrorMessage(message)
                        .build()
                        .show(parentFragmentManager, "ErrorBottomSheet")
                }
                else -> {}
            }
        }
    }

    private fun observeEditTexts() {
        // If the layout has no EditText, no subscriptions are made and the view model never
        // receives text from this screen.
        binding?.inputLayout?.editText?.let {
            RxTextView.afterTextChangeEvents(it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Every edit stores the current text; validation itself runs only on the
                    // button or editor action.
                    resolveViewModel()
                        .email = binding?.maskedInput?.text.toString()
                }.addTo(disposables)

            // The keyboard's editor action triggers the same validation as the button.
            RxTextView.editorActions(it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    resolveViewModel()
                        .validateEmail()
                }.addTo(disposables)
        }
    }

    private fun updateEmailInput(initiatedByUser: Boolean) {
        binding?.let {
            // Passes validity, whether the user caused the check, and the invalid-email message id
            // to the layout's update helper.
            it.inputLayout?.update(
                resolveViewModel().isEmailValid(), initiatedByUser,
                StringIds.errorMessageInvalidEmail
            )
        }
    }

    private fun stopObserveEditTexts() {
        disposables.clear()
    }

    override fun onActivityCreated(
        savedInstanceState: Bundle?
    ) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to the view, which already exists
        // because onViewCreated runs before this callback.
        observeViewModelActions()
    }

    override fun onDestroyView() {
        binding = null
        // Clearing here as well as in onStop is harmless, since clearing an empty container does
        // nothing.
        stopObserveEditTexts()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so text events are handled only while the fragment is started.
        observeEditTexts()
    }

    override fun onStop() {
        super.onStop()
        stopObserveEditTexts()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = MaskedInputFormBinding.bind(view)
        setupViews()
    }
}
