/*
 * Shows a merchant's voucher purchase history as a list and opens a receipt screen when an entry
 * is tapped. onCreate starts observing the view model's transactions state and then asks it to
 * load for the merchant and service type from the navigation arguments. configUI later builds the
 * toolbar, the adapter and the dividers on the inflated view. State updates drive the progress
 * indicator, the list contents, the empty-state views and an error bottom sheet. Taps reach
 * navigateToReceipt through the adapter listener.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIVoucherTransaction
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.changeStatusBarColor
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.disposables.CompositeDisposable
import kit.merci.marketplace.R
import kit.merci.marketplace.toolbar.ToolbarHelper
import kit.merci.marketplace.state.StatusCode.Timeout
import kit.merci.marketplace.viewmodels.VoucherTransactionsViewModel
import kotlinx.android.synthetic.main.fragment_purchase_history.view.*
import org.jetbrains.anko.dip

class PurchaseHistoryFragment : BaseFragment() {
  private val viewModelLazy = createViewModelLazy(VoucherTransactionsViewModel::class, { viewModelStore }) { requireBaseActivity().viewModelFactory }
  private val viewModel get() = viewModelLazy.value
  private val argsLazy = navArgs<PurchaseHistoryFragmentArgs>()
  private val args get() = argsLazy.value
  override val layoutId = R.layout.fragment_purchase_history
  private val disposables = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Observation is tied to the fragment's lifecycle and starts in onCreate, before any view
    // exists, so every handler below reaches views through view? and does nothing while there is
    // no view.
    observeState()
    activity?.changeStatusBarColor(-1, true, false)
    viewModel.load(args.merchant, args.serviceType)
  }

  override fun onDestroyView() {
    disposables.clear()
    super.onDestroyView()
  }

  private fun observeState() {
    viewModel.transactionsState.observe(this, Observer {
      when (it.status) {
        ViewState.Status.LOADING -> {
          view?.progressView?.show()
        }
        ViewState.Status.SUCCESS -> {
          view?.progressView?.hide()
          (view?.recyclerView?.adapter as? PurchaseHistoryAdapter)?.updateList(it.data ?: listOf())
          // The empty-state views are only made visible here; this observer never hides them again
          // after a later non-empty result.
          if (it.data.isNullOrEmpty()) {
            view?.historyImageView?.makeVisible()
            view?.historyEmptyTitleTextView?.makeVisible()
            view?.noTransactionsTextView2?.makeVisible()
          }
        }
        ViewState.Status.ERROR -> {
          view?.progressView?.hide()
          // A null error only hides the progress view; only a present error is turned into a
          // message and shown in a bottom sheet on the activity's fragment manager.
          it.error?.let { error ->
            val message = ErrorMessage.buildErrorMessage(requireContext(), error)
            DefaultBottomSheet.Builder(requireContext()).withErrorMessage(message).build().show(requireActivity().supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
          }
        }
        else -> {
        }
      }
    })
  }

  private fun navigateToReceipt(transaction: MCIVoucherTransaction) {
    // prefer data coming from navigation, and then not null data from sync manager
    val merchant = args.merchant ?: FoundationSyncManager.cacheData.value?.getMerchant(transaction.merchantId)
    val action = PurchaseHistoryDirections.toPurchaseFinished(transaction, merchant)
    findNavController().navigate(action)
  }

  override fun configUI(view: View) {
    baseActivity()?.let {
      val customView = view.appBarLayout.findViewById<Toolbar>(R.id.appToolbar)
      ToolbarHelper.setupToolbar(it, customView, ToolbarOptions().withTitleId(R.string.purchase_history_title).withBackDrawableId(R.drawable.ic_back))
      view.noTransactionsTextView2.text = it.getString(R.string.purchase_history_subtitle, viewModel.merchant?.name ?: "")
      view.recyclerView.adapter = PurchaseHistoryAdapter(viewModel.transactionsState.value?.data
          ?: listOf(), object : PurchaseHistoryAdapter.TransactionListener {
        override fun findMerchant(transaction: MCIVoucherTransaction): MCIMerchant? {
          return viewModel.getMerchantForTransaction(transaction)
        }

        override fun onTransactionClick(transaction: MCIVoucherTransaction) {
          navigateToReceipt(transaction)
        }
      })
      view.recyclerView.layoutManager = LinearLayoutManager(baseActivity()!!, RecyclerView.VERTICAL, false)

      val dividerBuilder = com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context).apply {
        color(ContextCompat.getColor(it, R.color.colorDivider))
        size(it.dip(1))
        // The left inset is 56 + 20 = 76 dp and the right inset is 0, both converted to pixels;
        // the line itself is 1 dp thick.
        margin(it.dip(56 + 20), 0)
        showLastDivider()

        // No divider for items of this view type
        visibilityProvider { currentPosition, parent ->
          when (parent.adapter?.getItemViewType(currentPosition)) {
            // Rows whose view type equals Timeout().code get no divider; every other type gets
            // one, and so does every row when there is no adapter.
            Timeout().code -> false
            else -> true
          }
        }
      }

      view.recyclerView.addItemDecoration(dividerBuilder.build())
    }
  }
}
