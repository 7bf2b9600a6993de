/*
 * Bottom sheet where the user types a custom voucher amount, checked against the min and max of
 * the current voucher's amountsRange. Each text change, debounced by 100ms, revalidates the
 * amount, which updates the field error and enables or disables the confirm button. Both the
 * confirm button and the keyboard action confirm. A valid amount is stored in the view model, and
 * then the keyboard hides and the sheet dismisses. Hiding the keyboard on its own also dismisses
 * the sheet. The canDismiss flag stops validation once the amount is confirmed, and onStart resets
 * it.
 */
package kit.merci.marketplace.screens.vouchers

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.exts.expand
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.showKeyboardImplicit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import kit.merci.components.forms.ui.CurrencyEditText
import kit.merci.marketplace.R
import kit.merci.marketplace.viewmodels.ViewModelFactory

internal class VoucherCustomValueFragment : BottomSheetDialogFragment() {
    /**
     * Scoping to the activity shares the VoucherViewModel that holds the selected merchant and
     * voucher.
     */
    private val viewModel: VoucherViewModel by viewModels(
        factoryProducer = {
            ViewModelFactory(requireActivity().application)
        },
        ownerProducer = {
            requireActivity()
        }
    )

    private val disposables = CompositeDisposable()

    private var dismissHandler: (() -> Unit)? = null
    /**
     * Cleared on confirmation so later isValidAmount calls return true without touching the UI.
     */
    private var canDismiss = true

    /**
     * Returns this fragment so the call can be chained.
     */
    fun setDismissHandler(dismissHandler: () -> Unit) = apply {
        this.dismissHandler = dismissHandler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ui.theme.R.style.CheckoutDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_voucher_custom_value, container, false)

        val voucherCustomText = view.findViewById<TextView>(R.id.label2)
        voucherCustomText.text = requireActivity().getString(R.string.voucher_custom_value_label, viewModel.getMerchant()?.name)

        view.findViewById<MaterialButton>(R.id.confirmButton).setOnClickListener { confirmAndDismiss() }

        val inputField = view.findViewById<CurrencyEditText>(R.id.customValueEditText)

        inputField.closeScreenOnBack = true

        // debounce emits on a background scheduler, hence observeOn the main thread before
        // touching views.
        RxTextView.textChanges(inputField)
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isValidAmount() }
            .addTo(disposables)

        RxTextView.editorActions(inputField)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { confirmAndDismiss() }
            .addTo(disposables)

        // Dismisses whenever the field reports the keyboard hidden, including after a confirm.
        inputField.onKeyboardHiddenSubject
            .subscribe { dismiss() }
            .addTo(disposables)

        inputField.showKeyboardImplicit()

        return view
    }

    /**
     * Disposing before the view goes prevents callbacks on a dead view, and dropping the handler
     * stops it firing after this point.
     */
    override fun onDestroyView() {
        disposables.clear()
        dismissHandler = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expand()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal path (confirm, keyboard hidden or back) while a handler is set.
        dismissHandler?.invoke()
    }

    private fun confirmAndDismiss() {
        // An invalid amount leaves the sheet open with its error showing.
        if (!isValidAmount()) return

        canDismiss = false
        // Falls back to 0.0 if the view or field is gone.
        viewModel.setCustomAmount(view?.findViewById<CurrencyEditText>(R.id.customValueEditText)?.getCurrencyDouble() ?: 0.0, true)
        activity?.hideKeyboard()
        dismiss()
    }

    private fun isValidAmount(): Boolean {
        // Once the value has been confirmed, validation is skipped
        if (!canDismiss) return true

        val valueAmount = view?.findViewById<CurrencyEditText>(R.id.customValueEditText)?.getCurrencyDouble() ?: 0.0

        // Without a voucher or range, this returns false before clearing the error or changing the
        // button.
        val amountsRange = viewModel.getVoucher()?.amountsRange ?: return false

        // Both bounds arrive as strings, and an unparsable bound makes the amount invalid.
        val maxAmount = amountsRange.maxRange.toDoubleOrNull() ?: return false

        val minAmount = amountsRange.minRange.toDoubleOrNull() ?: return false

        view?.findViewById<TextInputLayout>(R.id.customValueInputLayout)?.error = null

        // Messages appear only for non-blank text, but the bounds check below applies regardless.
        if (view?.findViewById<CurrencyEditText>(R.id.customValueEditText)?.text?.isNotBlank() == true) {
            when {
                valueAmount > maxAmount -> view?.findViewById<TextInputLayout>(R.id.customValueInputLayout)?.error =
                    activity?.getString(R.string.voucher_custom_value_max_error, CommonUtils.formatCurrencyValue(maxAmount))
                valueAmount < minAmount -> view?.findViewById<TextInputLayout>(R.id.customValueInputLayout)?.error =
                    activity?.getString(R.string.voucher_custom_value_min_error, CommonUtils.formatCurrencyValue(minAmount))
            }
        }

        // Bounds are inclusive. With min 10 and max 500, both 10 and 500 pass, 600 fails with the
        // max error and 5 fails with the min error.
        val isValid = !(valueAmount > maxAmount) && !(valueAmount < minAmount)

        view?.findViewById<MaterialButton>(R.id.confirmButton)?.isEnabled = isValid

        return isValid
    }

    override fun onStart() {
        super.onStart()
        // Re-enables validation each time the sheet becomes visible again.
        canDismiss = true
    }

    override fun onStop() {
        // Hides the keyboard before the sheet stops.
        activity?.hideKeyboard()
        super.onStop()
    }
}
