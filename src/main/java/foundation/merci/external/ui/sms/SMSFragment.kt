/*
 * Wires the code field and both buttons to the view model, then follows two LiveData actions.
 * validateCodeAction drives the progress overlay, the validate button and the field error.
 * resendCodeAction drives the resend button and a toast. A code read from an SMS arrives on
 * MerciRxBus and goes straight to validation. Failures from either action open an error sheet.
 * Subscriptions that touch the view live in viewDisposables and end with the view; the error
 * sheets' subscriptions live in disposables until the fragment is destroyed.
 */
package foundation.merci.external.ui.sms

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import foundation.merci.external.R
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.arch.viewmodel.ViewModelAction
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.bus.PinCodeSMS
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.mainThread
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * The SMS code step: the user types the six-digit code (or the SMS retriever fills it in) and
 * confirms it, or asks for a new one. Subclasses give the view model and say in onSuccess what
 * follows a valid code; the progress stays up until they hide it.
 */
abstract class SMSFragment<VM : SMSViewModelContract> : BaseFragment(), SMSFragmentContract<VM> {

    abstract val viewModel: VM

    /**
     * For subclasses' subscriptions too; cleared when the fragment is destroyed.
     */
    protected val disposables = CompositeDisposable()

    /**
     * Holds the bus subscription made in onViewCreated, which captures the view, so it has to end
     * when the view does.
     */
    private val viewDisposables = CompositeDisposable()

    override val layoutId: Int
        get() = R.layout.foundation_fragment_sms

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The code of a matching SMS comes back through SMSBroadcastReceiver as a PinCodeSMS.
        MerciSMSListener().setupSMSRetriever(requireContext())
    }

    override fun configUI(view: View) {
        val codeEditText = view.findViewById<EditText>(R.id.smsCodeEditText)
        val validateButton = view.findViewById<MaterialButton>(R.id.smsValidateButton)
        // Restoring the field from the view model keeps a typed code across view recreation. The
        // text listener is attached after this setText, so this call does not write back.
        codeEditText.setText(viewModel.SMS)
        // After this, only DataValidated actions change the button's state.
        validateButton.isEnabled = viewModel.codeIsValid()
        codeEditText.doAfterTextChanged { viewModel.SMS = it?.toString().orEmpty() }
        validateButton.setOnClickListener {
            // The keyboard is hidden before validation starts, since validation may bring up the
            // overlay or an error sheet.
            codeEditText.hideKeyboard()
            viewModel.validateCode()
        }
        view.findViewById<MaterialButton>(R.id.smsResendButton).setOnClickListener { viewModel.resendCode() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops these callbacks once the view is destroyed, so
        // the captured view is never a stale one.
        viewModel.validateCodeAction.observe(viewLifecycleOwner, Observer { action ->
            val contentLayout = view.findViewById<ConstraintLayout>(R.id.contentLayout)
            val progressView = view.findViewById<ProgressView>(R.id.progressView)
            // Success and Finished both hand over with the overlay still up; only Error hides it
            // again.
            when (action) {
                is ViewModelAction.Started -> progressView.makeVisible(contentLayout)
                is ViewModelAction.Success, is ViewModelAction.Finished -> onSuccess()
                is ViewModelAction.Error -> {
                    progressView.makeInvisible(contentLayout)
                    showError(action.error)
                }
                is ViewModelAction.DataValidated -> {
                    // Validity is read again from the view model, so the button follows the
                    // current code rather than the action's payload.
                    val valid = viewModel.codeIsValid()
                    view.findViewById<MaterialButton>(R.id.smsValidateButton).isEnabled = valid
                    // Only a check the user asked for marks the field.
                    view.findViewById<EditText>(R.id.smsCodeEditText).error =
                        if (action.initiatedByUser && !valid) getString(R.string.sms_code_invalid) else null
                }
                else -> Unit
            }
        })
        viewModel.resendCodeAction.observe(viewLifecycleOwner, Observer { action ->
            val resendButton = view.findViewById<MaterialButton>(R.id.smsResendButton)
            // The button stays disabled while a resend runs, so repeated taps can't start a second
            // request; Success, Finished and Error all re-enable it.
            when (action) {
                is ViewModelAction.Started -> resendButton.isEnabled = false
                is ViewModelAction.Success, is ViewModelAction.Finished -> {
                    resendButton.isEnabled = true
                    Toast.makeText(requireContext(), R.string.sms_code_resent, Toast.LENGTH_SHORT).show()
                }
                is ViewModelAction.Error -> {
                    resendButton.isEnabled = true
                    showError(action.error)
                }
                else -> Unit
            }
        })
        // A code read from an SMS is typed in and confirmed at once.
        MerciRxBus.listen(PinCodeSMS::class.java)
            .mainThread()
            .subscribe({
                // The code is shown in the field and validated at once, without waiting for the
                // user to tap.
                view.findViewById<EditText>(R.id.smsCodeEditText).setText(it.code)
                viewModel.validateCode()
            }, {
                MerciLogger.debug(throwable = it)
            })
            .addTo(viewDisposables)
    }

    private fun showError(error: Throwable) {
        // requireContext throws when detached; both callers run inside view-bound observers, so
        // the fragment is attached when this runs.
        val sheet = DefaultBottomSheet.Builder(requireContext())
            .withErrorMessage(ErrorMessage.buildErrorMessage(requireContext(), error))
            .build()
        // The sheet's actions go into disposables rather than viewDisposables, so they are still
        // handled if the view is destroyed while the sheet is open.
        @Suppress("DEPRECATION")
        sheet.actionSubject
            .subscribe({ DefaultBottomSheet.DefaultHandler.handle(it, activity) }, { MerciLogger.debug(throwable = it) })
            .addTo(disposables)
        // The sheet goes to parentFragmentManager, the manager that holds this fragment.
        sheet.show(parentFragmentManager, DefaultBottomSheet.TAG)
    }

    override fun onDestroyView() {
        // clear rather than dispose, so the same container can take new subscriptions when the
        // view is created again.
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Ends the error sheets' action subscriptions and any that subclasses added.
        disposables.clear()
        super.onDestroy()
    }
}
