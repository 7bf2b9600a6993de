/*
 * A bottom sheet that asks for a CPF document number and writes each edit into the activity-scoped
 * VoucherViewModel. Text changes keep the submit button enabled only while the view model reports
 * a valid document. The enter key and the button both go through trySubmit, which shows the
 * validation state and dismisses the sheet only when the document is valid. Dismissal and
 * cancellation are forwarded to the optional Callback until the view is destroyed.
 */
package kit.merci.marketplace.screens.tv.recharge

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import foundation.merci.external.util.exts.expand
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.exts.update
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import kit.merci.components.forms.ui.MaskType
import kit.merci.components.forms.ui.MaskedTextInputEditText
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.screens.vouchers.VoucherViewModel
import kit.merci.marketplace.viewmodels.ViewModelFactory
import io.reactivex.disposables.CompositeDisposable
import sdk.res.CheckoutDialogTheme

class TVRechargeCustomerDataFragment(
    delegate: Callback? = null
) : BottomSheetDialogFragment() {

    interface Callback {
        fun onDismiss()
        fun onCancel()
    }

    private var callback: Callback? = delegate
    /**
     * Scoped to the activity, so the document entered here is visible to other screens sharing
     * that activity's VoucherViewModel.
     */
    private val viewModel: VoucherViewModel by activityViewModels { ViewModelFactory(requireActivity().application) }

    /**
     * Holds the three Rx subscriptions made in onCreateView; onDestroyView clears them.
     */
    private val disposables = CompositeDisposable()

    // ---------------------------------------------------------------------------------------------
    // LIFE CYCLE
    // ---------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, CheckoutDialogTheme.dialogTheme)
        // Re-created by the system (e.g. on rotation), the sheet has no delegate to report to.
        if (savedInstanceState != null && callback == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(LayoutIds.tvRechargeCustomerData, container, false)

        // The CPF mask formats what the user types, and getRawText below reads the digits back
        // without the mask characters.
        v.findViewById<MaskedTextInputEditText>(MarketplaceViewIds.editText)?.mask = MaskType.CPF.value

        // text
        disposables.add(
            RxTextView.textChanges(v.findViewById<MaskedTextInputEditText>(MarketplaceViewIds.editText))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // textChanges also emits the current text on subscribe, so the view model and
                    // button state are set as soon as the view is built.
                    viewModel.setDocument(v.findViewById<MaskedTextInputEditText>(MarketplaceViewIds.editText).getRawText())
                    updateSubmitButton()
                }
        )

        // enter
        disposables.add(
            RxTextView.editorActions(v.findViewById<MaskedTextInputEditText>(MarketplaceViewIds.editText))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Any editor action triggers a submit attempt, not only a specific IME action
                    // id.
                    trySubmit()
                }
        )

        // keyboard hidden
        disposables.add(
            v.findViewById<MaskedTextInputEditText>(MarketplaceViewIds.editText).onKeyboardHiddenSubject
                .subscribe {
                    // Hiding the keyboard closes the whole sheet, so leaving the field without
                    // submitting ends the flow.
                    dismiss()
                }
        )

        // touch
        v.findViewById<MaterialButton>(MarketplaceViewIds.submitButton).setOnClickListener {
            trySubmit()
        }

        v.findViewById<MaskedTextInputEditText>(MarketplaceViewIds.editText).closeScreenOnBack = true

        v.findViewById<MaskedTextInputEditText>(MarketplaceViewIds.editText).showKeyboardImplicit()

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Runs after the view exists so the sheet can open fully expanded.
        expand()
    }

    override fun onStop() {

        activity?.hideKeyboard()

        super.onStop()
    }

    override fun onDestroyView() {

        disposables.clear()

        // Nulled before super.onDestroyView, so any dismissal reported after this point no longer
        // reaches the delegate.
        callback = null

        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {

        callback?.onCancel()

        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {

        // Both the successful path through trySubmit and the keyboard-hidden path end here, so the
        // delegate gets onDismiss in either case.
        callback?.onDismiss()

        super.onDismiss(dialog)
    }

    private fun updateInputState(initiatedByUser: Boolean) {

        view?.findViewById<TextInputLayout>(MarketplaceViewIds.inputLayout)?.update(viewModel.isDocumentValid(), initiatedByUser, StringIds.documentError
        )
    }

    private fun updateSubmitButton() {

        view?.findViewById<MaterialButton>(MarketplaceViewIds.submitButton)?.isEnabled = viewModel.isDocumentValid()
    }

    private fun trySubmit() {

        // Passing true marks the check as user-initiated, so an invalid document can show its
        // error text now and not just while typing.
        updateInputState(true)

        if (!viewModel.isDocumentValid()) {
            return
        }

        activity?.hideKeyboard()

        // A valid document closes the sheet; the document itself is already stored in the view
        // model by the text subscription.
        dismiss()
    }
}
