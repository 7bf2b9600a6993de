/*
 * Reuses a shared first-step form layout for the forgotten-password step. The phone field is
 * relabelled and retyped for an e-mail, and the CPF field gets the CPF mask. The button sends the
 * raw CPF and the e-mail text to the view model. The view model's cpfEmailStatus then drives the
 * screen: progress while processing, navigation on success, a field error when the CPF or e-mail
 * fails, and a bottom sheet for any Throwable.
 */
package kit.merci.auth.ui.password.forgot

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.auth.viewmodel.AccountViewModel
import app.auth.viewmodel.AccountViewModelFactory
import app.auth.viewmodel.CpfEmailStatus
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.StringIds
import app.ui.binding.FormWithProgressBinding
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.string
import foundation.merci.external.util.exts.update
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.components.forms.ui.MaskType
import kit.merci.components.forms.ui.MaskedTextInputEditText

/**
 * The first step of ForgotPasswordActivity: the CPF and the e-mail go to the backend, which sends
 * the reset instructions; a success moves on to ForgotPasswordSuccessFragment.
 */
class ForgotPasswordFragment : Fragment(LayoutIds.AUTH_FIRST_STEP) {

    /**
     * Scoped to the activity, so every fragment of that activity asking for AccountViewModel this
     * way gets the same instance.
     */
    private val viewModel: AccountViewModel by activityViewModels {
        AccountViewModelFactory(requireActivity().application)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FormWithProgressBinding.bind(view)
        // The cast throws ClassCastException if the layout's CPF field is not a
        // MaskedTextInputEditText.
        val cpfInput = binding.textCPF.editText as MaskedTextInputEditText
        activity?.setupToolbar(
            binding.appBarLayout.findViewById(ResourceIds.APP_TOOLBAR),
            ToolbarOptions().withTitleId(StringIds.forgotPasswordTitle)
        )
        view.findViewById<TextView>(ResourceIds.messageView).setText(StringIds.forgotPasswordMessage)
        cpfInput.mask = MaskType.CPF.value
        binding.textPhone.hint = getString(StringIds.emailHint)
        binding.textPhone.editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        // Nothing is checked before submit here; failures come back through cpfEmailStatus.
        binding.actionButton.isEnabled = true
        binding.actionButton.setOnClickListener {
            // getRawText drops the mask characters; the e-mail argument is null when the field has
            // no edit text.
            viewModel.submitCpfEmail(cpfInput.getRawText(), binding.textPhone.editText?.string())
        }

        viewModel.cpfEmailStatus.observe(viewLifecycleOwner) { status ->
            binding.progressView.makeVisibleOrInvisible(binding.contentLayout) { status == CpfEmailStatus.PROCESSING }
            // Any other status leaves the screen as the progress line above set it.
            when (status) {
                CpfEmailStatus.SUCCESS -> findNavController().navigate(ResourceIds.actionForgotPasswordSuccess)
                CpfEmailStatus.FAILED_CPF -> binding.textCPF.update(false, true, StringIds.CPF_ERROR)
                CpfEmailStatus.FAILED_EMAIL -> binding.textPhone.update(false, true, StringIds.errorMessageInvalidEmail)
                is Throwable -> DefaultBottomSheet.Builder(requireContext())
                    .withErrorMessage(ErrorMessage.buildErrorMessage(requireContext(), status))
                    .build()
                    .show(parentFragmentManager, DefaultBottomSheet.TAG)
            }
        }
    }
}
