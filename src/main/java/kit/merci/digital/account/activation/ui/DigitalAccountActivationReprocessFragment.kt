/*
 * Shows a progress screen while an activation reprocess runs in an activity-scoped view model,
 * then opens a result screen on success or an error bottom sheet on failure. onCreate registers a
 * back callback and starts observing the view model's fetch state. The observer drives the spinner
 * through a binding that exists only between onViewCreated and onDestroyView. Sheet subscriptions
 * are collected in a composite that is cleared when the view is destroyed.
 */
package kit.merci.digital.account.activation.ui

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.feature.digital.account.activation.R
import app.ui.forms.binding.ProgressBinding
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.rxkotlin.addTo

class DigitalAccountActivationReprocessFragment : Fragment(R.layout.digital_account_activation_fragment_progress) {

    private val viewModelLazy = createViewModelLazy(
            DigitalAccountViewModel::class,
            {
                // Using the activity's store lets the view model outlive this fragment, so
                // fragments of the same activity can share it.
                requireActivity().viewModelStore
            },
            {
                DigitalAccountViewModelFactory(requireActivity().application)
            }
    )

    private val viewModel by viewModelLazy

    /**
     * Nullable because the fragment outlives its view; the observer uses safe calls, so state
     * updates arriving with no view only skip the spinner change.
     */
    private var binding: ProgressBinding? = null

    private val backCallbackLazy = lazy(BackCallbackFactory)

    private val backCallback by backCallbackLazy

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this fragment as the lifecycle owner, the dispatcher removes the callback when the
        // fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
        // Observation is tied to the fragment, not to its view, which is why the binding can be
        // null when a state arrives.
        observeViewState()
    }

    override fun onDestroyView() {
        binding = null
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProgressBinding.bind(view)
    }

    private fun observeViewState() = with(viewModel) {
        // Each state first sets the back callback. It is enabled, swallowing back presses, for
        // PROCESSING, SUCCESS and any other status, and disabled only for ERROR. Until the first
        // state arrives it stays disabled.
        fetchState.observe(this@DigitalAccountActivationReprocessFragment) { viewState: ViewState<Boolean> ->
            backCallback.isEnabled = (viewState.status != ViewState.Status.ERROR)

            when (viewState.status) {
                ViewState.Status.PROCESSING -> {
                    binding?.progress?.show()
                }
                ViewState.Status.SUCCESS -> {
                    binding?.progress?.hide()

                    // The result screen gets string resource ids, a message formatted with the
                    // company name, and HANDLE_BACK set to true.
                    findNavController().navigate(
                            R.id.action_to_result,
                            bundleOf(
                                    "TITLE_RES_ID" to R.string.activation_reprocess_success_title,
                                    "MESSAGE_TEXT" to getString(R.string.activation_reprocess_success_message, getString(R.string.company_name)),
                                    "BUTTON_RES_ID" to R.string.activation_reprocess_success_button,
                                    "HANDLE_BACK" to true,
                            ))
                }
                ViewState.Status.ERROR -> {
                    binding?.progress?.hide()

                    // An ERROR state without a throwable only hides the spinner and shows no
                    // sheet.
                    viewState.error?.let { error: Throwable ->
                        val message = ErrorMessage.buildErrorMessage(requireContext(), error)

                        val sheet = DefaultBottomSheet.Builder(requireContext())
                                .withErrorMessage(message)
                                .build()

                        // Actions are handled on the main thread because the handler may finish
                        // the activity.
                        sheet.actionSubject
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(ActionHandler(sheet), ErrorLogger)
                                .addTo(disposables)
                        sheet.show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * When enabled, this callback consumes the back press and does nothing with it.
     */
    private class BackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            // do nothing!
        }
    }

    private class ActionHandler(
            private val sheet: DefaultBottomSheet,
    ) : io.reactivex.functions.Consumer<DefaultBottomSheet.Action> {

        override fun accept(action: DefaultBottomSheet.Action) {
            when (action) {
                // PRIMARY and CANCEL both finish the host activity, and other actions go to the
                // sheet's default handler. If the sheet has no activity, nothing is finished.
                DefaultBottomSheet.Action.PRIMARY -> sheet.activity?.finish()
                DefaultBottomSheet.Action.CANCEL -> sheet.activity?.finish()
                else -> DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
            }
        }

    }

    /**
     * Failures from the sheet's action stream are only logged at debug level.
     */
    private object ErrorLogger : io.reactivex.functions.Consumer<Throwable> {

        override fun accept(t: Throwable) {
            MerciLogger.debug(error = t)
        }

    }

    /**
     * Implements the function type so that lazy can take it directly. Each call yields a new,
     * disabled callback.
     */
    private object BackCallbackFactory : () -> BackCallback {
        override fun invoke() = BackCallback(false)
    }
}
