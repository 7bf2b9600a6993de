/*
 * On creation, the fragment asks the activity-scoped DigitalAccountViewModel to activate the
 * product and observes its activationState. While processing it shows the progress view. On
 * success it hides the view and navigates to the success dialog with title, message, button and
 * back-handling arguments. On error it shows a bottom sheet whose primary or cancel action
 * finishes the activity. A back callback follows the same state and lets back presses through only
 * while the status is ERROR. Subscriptions to the error sheet are kept in a composite disposable
 * that is disposed with the view.
 */
package kit.merci.digital.account.activationV2.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.ui.mapping.R
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class DigitalAccountActivationReprocessFragment : Fragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity that use activityViewModels
     * share this instance and its activation state.
     */
    private val viewModel: DigitalAccountViewModel by activityViewModels(
        factoryProducer = { DigitalAccountViewModelFactory(requireActivity().application) }
    )

    // While enabled, back presses are swallowed
    private val backCallback by lazy {
        // Starts disabled, so back works until the first state arrives; the observer then enables
        // it for every status except ERROR.
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() = Unit
        }
    }

    private val disposables = CompositeDisposable()

    private fun observeState() {
        viewModel.activationState.observe(this) { state ->
            backCallback.isEnabled = state.status != ViewState.Status.ERROR
            // Any status other than these three only updates the back callback above.
            when (state.status) {
                ViewState.Status.PROCESSING -> requireView().findViewById<ProgressView>(R.id.progressView).show()
                ViewState.Status.SUCCESS -> {
                    requireView().findViewById<ProgressView>(R.id.progressView).hide()
                    // The title and button go as resource ids, the message as a string already
                    // formatted with str_swn_empty, and HANDLE_BACK as true.
                    findNavController().navigate(
                        R.id.successDialogFragment,
                        bundleOf(
                            "TITLE_RES_ID" to R.string.digital_account_success_title,
                            "MESSAGE_TEXT" to getString(R.string.digital_account_success_message, getString(R.string.str_swn_empty)),
                            "BUTTON_RES_ID" to R.string.digital_account_success_button,
                            "HANDLE_BACK" to true
                        )
                    )
                }
                ViewState.Status.ERROR -> {
                    requireView().findViewById<ProgressView>(R.id.progressView).hide()
                    // With a null error no sheet appears, though the progress view has already
                    // been hidden and back is enabled.
                    state.error?.let {
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(ErrorMessage.buildErrorMessage(requireContext(), it))
                            .build()
                            .also { sheet ->
                                sheet.actionSubject.observeOn(AndroidSchedulers.mainThread()).subscribe({ action ->
                                    when (action) {
                                        // Primary and cancel both close the whole host activity,
                                        // not just the sheet.
                                        DefaultBottomSheet.Action.PRIMARY,
                                        DefaultBottomSheet.Action.CANCEL -> {
                                            sheet.activity?.finish()
                                            return@subscribe
                                        }
                                        else -> {
                                            // Every other action goes to the shared default
                                            // handler together with the sheet's host activity,
                                            // which can be null.
                                            DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
                                        }
                                    }
                                },
                                    { error -> MerciLogger.debug(throwable = error) })
                                    .addTo(disposables)
                            }
                            .show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> Unit
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)

        // Runs on every onCreate, so a recreated fragment requests activation again.
        viewModel.activateProduct()
        observeState()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_reprocess, container, false)

    override fun onDestroyView() {
        // Ends the error-sheet action subscriptions when the view is torn down.
        disposables.dispose()
        super.onDestroyView()
    }
}
