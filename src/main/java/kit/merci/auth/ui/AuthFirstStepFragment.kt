/*
 * Runs the first sign-in step. Two masked inputs feed their raw text into the activity-scoped
 * CustomerAuthViewModel, which answers with validation events that refresh the field errors and
 * the submit button. Submitting, by the button or a keyboard action on the phone field, hides the
 * keyboard and calls signIn(). The view model's login events then drive a progress overlay, an
 * error bottom sheet, or navigation to the second step. The binding and every Rx subscription live
 * only between onViewCreated and onDestroyView, so each helper tolerates a null binding.
 */
package kit.merci.auth.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.StringIds
import app.ui.binding.FormWithProgressBinding
import app.auth.viewmodel.AccountViewModelFactory
import app.auth.viewmodel.CustomerAuthViewModel
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.arch.viewmodel.Field
import foundation.merci.external.arch.viewmodel.ViewModelAction
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.navigateSafe
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.exts.update
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kit.merci.components.forms.ui.MaskType
import kit.merci.components.forms.ui.MaskedTextInputEditText

class AuthFirstStepFragment : Fragment(LayoutIds.AUTH_FIRST_STEP) {

    /**
     * Keyed on the activity's ViewModelStore, so this is the same instance AuthActivity holds, and
     * typed values outlive this fragment's view.
     */
    private val viewModel: CustomerAuthViewModel by createViewModelLazy(
        CustomerAuthViewModel::class, { requireActivity().viewModelStore },
        { AccountViewModelFactory(requireActivity().application) }
    )

    private var binding: FormWithProgressBinding? = null
    /**
     * Holds the text-change, editor-action and bottom-sheet subscriptions. onDestroyView clears it
     * rather than disposing it, so it can be refilled when the view is recreated.
     */
    private val disposables = CompositeDisposable()

    private fun submitForm() {
        activity?.let { it.hideKeyboard() }

        viewModel.signIn()
    }

    private fun showProgress() {
        (binding)?.let { binding ->
            binding.progressView.makeVisible(binding.contentLayout)
            binding.progressView.showSubtitle(StringIds.PROGRESS_SUBTITLE)
        }
    }

    private fun updateSubmitButton() {
        // Enabled only when both inputs are valid; after onDestroyView the safe call makes this a
        // no-op.
        binding?.actionButton?.isEnabled = viewModel.isCpfValid() && viewModel.isPhoneValid()
    }

    private fun updateCpfField(initiatedByUser: Boolean) {
        (binding)?.textCPF?.let {
            // Passes the current validity, whether the change came from the user, and the error
            // text to use.
            it.update(viewModel.isCpfValid(), initiatedByUser, StringIds.CPF_ERROR)
        }
    }

    private fun updateFields(initiatedByUser: Boolean) {
        updateCpfField(initiatedByUser)
        updatePhoneField(initiatedByUser)
    }

    private fun updatePhoneField(initiatedByUser: Boolean) {
        (binding)?.textPhone?.let {
            it.update(viewModel.isPhoneValid(), initiatedByUser, StringIds.PHONE_ERROR)
        }
    }

    private fun observeEditTexts() {
        // If either edit text is missing, no subscription is made at all.
        val cpfEditText = binding?.textCPF?.editText ?: return
        val phoneEditText = binding?.textPhone?.editText ?: return

        RxTextView.textChanges(cpfEditText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The emitted text is ignored. The handler reads the unmasked text from the field
                // at the moment it runs, and observeOn posts that run through the main thread's
                // queue.
                viewModel.cpf = readCpf()
            }
            .let { disposables.add(it) }

        RxTextView.textChanges(phoneEditText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewModel.phone = readPhone()
            }
            .let { disposables.add(it) }

        // Any editor action from the phone keyboard submits the form, whatever its action id.
        RxTextView.editorActions(phoneEditText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { submitForm() }
            .let { disposables.add(it) }
    }

    private fun readCpf(): String {
        return binding?.textCPF?.editText?.let {
            // Yields an empty string when the view is gone or the field is not a
            // MaskedTextInputEditText, so the view model is never given null.
            it as? MaskedTextInputEditText
        }?.getRawText() ?: ""
    }

    private fun readPhone(): String {
        return binding?.textPhone?.editText?.let {
            it as? MaskedTextInputEditText
        }?.getRawText() ?: ""
    }

    private fun hideProgress() {
        binding?.let { binding ->
            binding.progressView.makeInvisible(binding.contentLayout)
        }
    }

    private fun observeViewModelActions() {
        viewModel.validationEvents.observe(
            viewLifecycleOwner,
            Observer {
                when (it) {
                    is ViewModelAction.DataValidated -> {
                        // The button is refreshed on every validation event, whichever field the
                        // event names.
                        updateSubmitButton()
                        when (it.field) {
                            // NONE refreshes both fields; any other Field value leaves the errors
                            // as they are.
                            Field.NONE -> updateFields(it.initiatedByUser)
                            Field.CPF -> updateCpfField(it.initiatedByUser)
                            Field.PHONE -> updatePhoneField(it.initiatedByUser)
                            else -> { }
                        }
                    }
                    else -> { }
                }
            }
        )
    }

    private fun observeEvents() {
        viewModel.loginAction.observe(viewLifecycleOwner, Observer {
            when(it) {
                is ViewModelAction.Started -> {
                    showProgress()
                }
                is ViewModelAction.Error -> {
                    hideProgress()
                    val errorMessage = ErrorMessage.buildErrorMessage(requireContext(), it.error)
                    // The sheet's action subscription goes into disposables so it ends with this
                    // view. ActionHandler handles the taps, and ErrorLogger only logs stream
                    // errors.
                    DefaultBottomSheet.Builder(requireContext())
                        .withErrorMessage(errorMessage)
                        .build()
                        .let { bottomSheet ->
                            bottomSheet.actionSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                                ActionHandler(bottomSheet), ErrorLogger
                            ).let { disposable -> disposables.add(disposable) }
                            bottomSheet.show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
                        }
                }
                is ViewModelAction.Finished -> {
                    // Empties the view model's SMS value before the second step opens.
                    viewModel.SMS = ""
                    hideProgress()
                    findNavController().navigateSafe(ResourceIds.ACTION_TO_SECOND_STEP)
                }
                else -> { }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Registered here with viewLifecycleOwner, which exists once onViewCreated has run, so
        // these observers stop when the view is destroyed.
        observeViewModelActions()
        observeEvents()
    }

    override fun onDestroyView() {
        // Nulling the binding turns every helper into a no-op, and clearing drops the
        // subscriptions that still reference the old views.
        binding = null
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is stored first so that observeEditTexts() below can read it
        FormWithProgressBinding.bind(view).also { binding = it }.apply {

            activity?.setupToolbar(
                appBarLayout.findViewById(ResourceIds.APP_TOOLBAR),
                ToolbarOptions().withTitleId(StringIds.TOOLBAR_TITLE)
            )

            actionButton.setOnClickListener {
                submitForm()
            }

            (textCPF.editText)?.let {
                // Opens the keyboard on the CPF field so typing can start at once.
                it.showKeyboardImplicit()
            }

            (textCPF.editText as? MaskedTextInputEditText)?.mask = MaskType.CPF.value
            (textPhone.editText as? MaskedTextInputEditText)?.mask = MaskType.PHONE.value

            // Subscribing before the saved values are written below lets the restored text flow
            // back into the view model.
            observeEditTexts()
            textCPF.editText?.setText(viewModel.cpf)
            textPhone.editText?.setText(viewModel.phone)
        }
    }
}
