/*
 * Shows a password prompt in a bottom sheet, sends what is typed to PasswordValidationViewModel
 * and reports through ResultListener whether the check passed. onCreate observes the view model's
 * password state, which marks the field valid or invalid and closes the sheet on success.
 * bindListeners, run once the view exists, turns typing, editor actions and keyboard hiding into
 * validation requests or dismissal. Every Rx subscription goes into one CompositeDisposable, which
 * is cleared with the binding and listener in onDestroyView. When the sheet is dismissed,
 * onDismiss reads the last state to tell the listener the outcome.
 */
package kit.merci.auth.ui.validation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.res.StringIds
import app.res.StyleResourceIds
import app.ui.binding.ScrollFormBinding
import app.auth.viewmodel.AccountViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.ForgotPasswordEvent
import foundation.merci.external.ui.password.PasswordValidationViewModel
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.expand
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.requestFocusAndShowKeyboard
import foundation.merci.external.util.exts.showKeyboardImplicitDelayed
import foundation.merci.external.util.exts.update
import foundation.merci.external.util.view.AsteriskPasswordTransformationMethod
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

internal class PasswordBottomSheet(
  private var listener: ResultListener? = null,
  private var delayDismiss: Boolean = false
) : BottomSheetDialogFragment() {

  private val viewModel by viewModels<PasswordValidationViewModel> {
    AccountViewModelFactory(requireActivity().application)
  }

  /**
   * Set only between onCreateView and onDestroyView; every use goes through ?. or returns early,
   * so callbacks that fire after the view is gone do nothing.
   */
  private var binding: ScrollFormBinding? = null

  /**
   * Once disposed in onDestroyView, a CompositeDisposable disposes anything added later at once,
   * so a delayed dismiss still pending is cancelled.
   */
  private val disposables = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setStyle(DialogFragment.STYLE_NORMAL, StyleResourceIds.styleId)
    // Re-created by the system (e.g. on rotation), the sheet has no listener to report to.
    if (savedInstanceState != null && listener == null) dismiss()

    viewModel.passwordState.observe(this, { passwordState ->
      when (passwordState?.status) {
        // An IllegalAccessException closes the sheet without marking the field, and every other
        // error marks the input invalid and keeps the sheet open for another try.
        ViewState.Status.ERROR -> passwordState.error.let { error ->
          if (error is IllegalAccessException) {
            dismissSheet()
          } else
            applyPasswordState(initiatedByUser = true, valid = false)
        }
        ViewState.Status.SUCCESS -> {
          applyPasswordState(initiatedByUser = true, valid = true)
          dismissSheet()
        }
        else -> Unit
      }
    })
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = ScrollFormBinding.inflateWithParent(inflater, container, false)

    return binding?.root
  }

  override fun onDestroyView() {
    // Cleared first, so a dismissal seen after this point reports no result.
    listener = null
    binding = null

    disposables.dispose()

    super.onDestroyView()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    // Reports true only when the last state is SUCCESS; closing by the back button, by hiding the
    // keyboard or after an error reports false.
    listener?.onResult(viewModel.passwordState.value?.status == ViewState.Status.SUCCESS)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    bindListeners()

    expand()
  }

  private fun bindListeners() {
    val binding = binding ?: return
    val submitButton = binding.submitButton
    val backButton = binding.backButton
    val inputField = binding.inputField

    // The submit button does not validate: it dispatches a ForgotPasswordEvent built with the
    // current context.
    submitButton.setOnClickListener {
      EventDispatcher.dispatchEvent(ForgotPasswordEvent(requireContext()))
    }

    backButton.setOnClickListener {
      dismissSheet()
    }

    inputField.closeScreenOnBack = true
    inputField.transformationMethod = AsteriskPasswordTransformationMethod()

    // Opens the keyboard on its own half a second after the view is built, so the user can type
    // straight away.
    inputField.showKeyboardImplicitDelayed(500L, disposables)

    inputField.setOnClickListener { inputField.requestFocusAndShowKeyboard() }

    // throttleLast emits only the newest text once per 100 ms window, so typing in quick bursts
    // triggers at most one check per window.
    RxTextView.textChanges(inputField)
      .throttleLast(100L, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        // Validate as soon as the full six-character password has been typed
        if (it.length == 6)
          validateOnInput()
      }
      .addTo(disposables)

    // An editor action such as the keyboard's done key validates whatever has been typed, even if
    // it is shorter than six characters.
    RxTextView.editorActions(inputField)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { validateOnInput() }
      .addTo(disposables)

    // Hiding the keyboard closes the sheet, since the field offers nothing else to do.
    inputField.onKeyboardHiddenSubject
      .subscribe { dismissSheet() }
      .addTo(disposables)
  }

  private fun validateOnInput() {
    viewModel.validatePassword(binding?.inputField?.text.toString())
  }

  private fun dismissSheet() {
    // With delayDismiss, the keyboard is hidden at once and the sheet waits one second before
    // closing, so the valid state stays visible; a failure in the timer is only logged.
    if (delayDismiss) {
      binding?.inputField?.let { it.hideKeyboard() }

      Completable.complete()
        .delay(1000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          dismiss()
        }, PasswordErrorLogger)
        .addTo(disposables)
    } else {
      dismiss()
    }
  }

  private fun applyPasswordState(initiatedByUser: Boolean, valid: Boolean) {
    // initiatedByUser is always passed as true here.
    binding?.inputLayout?.update(valid, initiatedByUser, StringIds.passwordError)
  }

  /**
   * Called from onDismiss while the listener is still set.
   */
  interface ResultListener {

    fun onResult(success: Boolean)
  }

  private object PasswordErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
      MerciLogger.debug(throwable = throwable)
    }
  }
}
