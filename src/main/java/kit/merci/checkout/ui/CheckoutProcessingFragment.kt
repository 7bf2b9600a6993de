/*
 * Shows a bottom sheet while a payment is processed, driven by the checkout view model it shares
 * with the host activity. onCreate sets the theme and starts observing state before any view
 * exists. When the state turns SUCCESS, the waiting views are hidden and the success views shown
 * with an animated transition. ERROR dismisses the sheet, and other statuses leave it unchanged.
 */
package kit.merci.checkout.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.transition.TransitionManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.checkout.flow.R
import checkout.flow.viewmodel.CheckoutViewModel
import checkout.flow.viewmodel.CheckoutViewModelFactory
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.util.exts.disableDrag
import foundation.merci.external.util.exts.expand
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import app.theme.R as ThemeR

class CheckoutProcessingFragment : BottomSheetDialogFragment() {

    // Shared with the host activity so the checkout flow and this sheet observe the same state
    private val viewModel: CheckoutViewModel by activityViewModels {
        CheckoutViewModelFactory(requireActivity().application)
    }

    /**
     * Observes with the fragment as lifecycle owner rather than the view, so it can be registered
     * once in onCreate. Every view lookup is null-safe because a state can arrive while no view
     * exists, and in that case nothing is changed.
     */
    private fun observeState() = viewModel.state.observe(this) { state ->
        when (state.status) {
            ViewState.Status.SUCCESS -> {
                view?.findViewById<ConstraintLayout>(R.id.rl_progressbar)?.let {
                    // Beginning the delayed transition before the visibility changes lets the
                    // constraint layout animate all six toggles as one change.
                    TransitionManager.beginDelayedTransition(it)
                    view?.findViewById<TextView>(R.id.tv_please_wait)?.makeInvisible()
                    view?.findViewById<TextView>(R.id.tv_processing_payment)?.makeInvisible()
                    view?.findViewById<ProgressBar>(R.id.pb_pay)?.makeInvisible()
                    view?.findViewById<TextView>(R.id.tv_payment_successful)?.makeVisible()
                    view?.findViewById<TextView>(R.id.tv_future_purchases)?.makeVisible()
                    view?.findViewById<ImageView>(R.id.ivCheckMark)?.makeVisible()
                }
            }
            ViewState.Status.ERROR -> dismiss()
            else -> { }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ThemeR.style.CheckoutDialogTheme)
        observeState()
        // The sheet ignores back presses and outside touches, so in this class only an ERROR state
        // closes it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = (super.onCreateDialog(savedInstanceState)).also {
        disableDrag(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.mr_payment_processing_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expand()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
