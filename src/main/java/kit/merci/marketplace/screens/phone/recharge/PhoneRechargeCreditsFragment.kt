/*
 * Shows the recharge amounts as a bottom sheet dialog bound to the host activity's
 * PhoneRechargeViewModel, so the selection made here is shared with the activity. Observers
 * registered in onCreate react to stateEvent, toggling the progress view, refreshing the amounts
 * grid and showing errors, and to tableOperation, redrawing changed cells and the confirm button.
 * Confirming dismisses the sheet and keeps the selection, while cancelling clears it.
 */
package kit.merci.marketplace.screens.phone.recharge

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.base.BaseBottomSheetDialogFragment
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.TableOperation
import foundation.merci.external.util.exts.expand
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.view.AmountsGridDecorator
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.ReceiptArgs
import kit.merci.marketplace.screens.vouchers.AmountsAdapter
import kit.merci.marketplace.state.UiState
import kit.merci.marketplace.viewmodels.PhoneRechargeViewModel
import kit.merci.marketplace.viewmodels.ViewModelFactory
import design.theme.CheckoutDialogTheme

class PhoneRechargeCreditsFragment : BaseBottomSheetDialogFragment() {

    private val viewModel: PhoneRechargeViewModel by activityViewModels {
        ViewModelFactory(requireActivity().application)
    }

    private fun closeSheet() {
        dismiss()
    }

    /**
     * Back press or an outside tap cancels the dialog and clears the selection first; dismiss()
     * from the confirm button does not call onCancel, so that path leaves the selection in place.
     */
    override fun onCancel(dialog: DialogInterface) {
        viewModel.resetSelection()
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, CheckoutDialogTheme.bottomSheetStyle)
        // Observers use the fragment as lifecycle owner, so they can fire without a view, and
        // every view lookup in them is null-safe.
        observeState()
        observeTableOperations()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds.fragmentPhoneRechargeCredits, container, false)
        view.findViewById<TextView>(MarketplaceViewIds.label).text = viewModel.getMerchant()?.name
        view.findViewById<RecyclerView>(MarketplaceViewIds.recyclerView).apply {
            // This is the only decoration added, which is why the Success handler can fetch it at
            // index 0 and give it the new voucher.
            addItemDecoration(AmountsGridDecorator(requireActivity(), viewModel.getVoucher(), 0))
            // Three columns: for example, seven amounts fill rows of 3, 3 and 1.
            layoutManager = GridLayoutManager(activity, 3)
            adapter = AmountsAdapter(viewModel)
        }
        view.findViewById<MaterialButton>(MarketplaceViewIds.confirmButton).setOnClickListener {
            closeSheet()
        }
        // Sets the button from the current selection before any ReloadItems event arrives.
        updateConfirmButton(view)

        // When vouchers have already loaded, the progress view is hidden at once.
        if (viewModel.stateEvent.value is UiState.Success){
        view.findViewById<ProgressView>(MarketplaceViewIds.progressView).makeGone()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expand()
    }

    private fun observeState() = viewModel.stateEvent.observe(this, Observer { state ->
        when (state) {
            is UiState.Loading -> view?.findViewById<ProgressView>(MarketplaceViewIds.progressView)?.makeVisible(view?.findViewById<ConstraintLayout>(MarketplaceViewIds.contentLayout))
            is UiState.Success -> {
                val itemDecoration = view?.findViewById<RecyclerView>(MarketplaceViewIds.recyclerView)
                val amountsGridDecorator = itemDecoration?.getItemDecorationAt(0) as AmountsGridDecorator
                val voucher = viewModel.getVoucher()
                amountsGridDecorator.apply {
                    setVoucher(voucher)
                }
            // Hides the progress view over the content layout and redraws every cell with the new
            // voucher.
            view?.findViewById<ProgressView>(MarketplaceViewIds.progressView)?.makeGone(view?.findViewById<ConstraintLayout>(MarketplaceViewIds.contentLayout))
            view?.findViewById<RecyclerView>(MarketplaceViewIds.recyclerView)?.adapter?.notifyDataSetChanged()
            }
            is UiState.Failure -> {
                view?.findViewById<ProgressView>(MarketplaceViewIds.progressView)?.makeGone(view?.findViewById<ConstraintLayout>(MarketplaceViewIds.contentLayout))
                // activity?.let skips the error sheet when the fragment has no activity.
                activity?.let { showError(ErrorMessage.buildErrorMessage(it, state.error)) }
            }
            else -> {
            }
        }
    })

    private fun observeTableOperations() = viewModel.tableOperation.observe(this, Observer { operation ->
        when (operation) {
            is TableOperation.ReloadItems -> {
                updateConfirmButton(view)
                // Only the reported indexes are redrawn and null entries are skipped; passing the
                // payload asks the adapter for a partial rebind.
                for (index in operation.indexes) {
                    if (index != null) {
                        view?.findViewById<RecyclerView>(MarketplaceViewIds.recyclerView)?.adapter?.notifyItemChanged(index, operation.payload)
                    }
                }
            }
            else -> {
            }
        }
    })

    private fun updateConfirmButton(view: View?) {
        // A null amount means nothing is selected, so the button is disabled with the prompt
        // label; otherwise it is enabled and the formatted amount fills the confirm label's format
        // argument.
        val amount = viewModel.resolveAmount()
        val confirmButton = view?.findViewById<MaterialButton>(MarketplaceViewIds.confirmButton)
        if (amount == null) {
            confirmButton?.isEnabled = false
            confirmButton?.setText(ReceiptArgs.selectAmountLabel)
        } else {
            confirmButton?.isEnabled = true
            confirmButton?.text = activity?.getString(ReceiptArgs.confirmAmountLabel, CommonUtils.formatCurrencyValue(amount))
        }
    }

    private fun showError(error: ErrorMessage) {
        // Shown through the activity's fragment manager under the DEFAULT_BOTTOM_SHEET tag, not as
        // a child of this sheet.
        DefaultBottomSheet.Builder(requireContext()).withErrorMessage(error).build()
            .show(requireActivity().supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }
}
