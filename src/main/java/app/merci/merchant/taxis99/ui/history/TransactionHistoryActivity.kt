/*
 * Screen listing the user's transaction history. onCreate inflates the layout, attaches a vertical
 * list with the adapter, then observes the view model's historyState. Loading shows the progress
 * bar. Success hides it, fills the adapter and shows the empty text when there is no data, while
 * an error hides it and shows a server error. Tapping a transaction asks the view model to
 * validate that transaction's receipt, and the action bar gets a fixed title.
 */
package app.merci.merchant.taxis99.ui.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.merci.generated.ids.TaxiStrings
import app.merci.ui.binding.TransactionHistoryBinding
import app.merci.address.search.TransactionHistoryViewModel
import app.merci.address.search.ViewModelFactory
import app.merci.merchant.taxis99.data.model.Transaction
import app.merci.merchant.taxis99.ui.history.transactions.TransactionHistoryAdapter
import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.arch.viewmodel.ViewState

class TransactionHistoryActivity : BaseActivity<ViewModelFactory>(), TransactionHistoryAdapter.TransactionClickListener {
    companion object {
        /**
         * Callers start this screen through this intent, which carries no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, TransactionHistoryActivity::class.java)
        }
    }

    /**
     * Set in onCreate before observeTransactions runs, and the observer relies on that.
     */
    private lateinit var binding: TransactionHistoryBinding

    // View model bound to this activity's store, created through the activity's factory
    private val viewModel by ViewModelLazy(
        TransactionHistoryViewModel::class,
        { viewModelStore },
        { viewModelFactory }
    )
    /**
     * Built when the activity is constructed, with the activity itself as the click listener.
     */
    private val adapter = TransactionHistoryAdapter(this)

    /**
     * A new factory is built on each read, but ViewModelLazy reads it only when first creating the
     * view model.
     */
    override val viewModelFactory: ViewModelFactory
        get() = ViewModelFactory(application)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TransactionHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.historyRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.historyRecyclerView.adapter = adapter
        // Called after the adapter is attached, so the first emitted state fills the list on
        // screen.
        observeTransactions()
    }

    private fun observeTransactions() {
        // The activity is the lifecycle owner, so updates arrive only while it is started and stop
        // once it is destroyed.
        viewModel.historyState.observe(this) {
            when (it.status) {
                ViewState.Status.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                ViewState.Status.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    // Null data counts as an empty list, which clears the adapter and shows the
                    // empty message.
                    val data = it.data ?: emptyList()
                    adapter.transactions = data
                    if (data.isEmpty()) {
                        binding.historyEmptyTextView.visibility = View.VISIBLE
                    } else {
                        binding.historyEmptyTextView.visibility = View.GONE
                    }
                }
                ViewState.Status.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    // Only the progress bar changes here, so the list and the empty text keep
                    // their last state.
                    showServerError(it.error)
                }

                else -> {}
            }
        }
    }

    override fun setupActionBar(actionBar: ActionBar) {
        super.setupActionBar(actionBar)
        // Set after the base setup, so this title replaces any the base class sets.
        actionBar.title = getString(TaxiStrings.transaction_history_title)
    }

    override fun onTransactionClick(transaction: Transaction) {
        // Only forwards the tapped transaction, and any result comes back through the view model.
        viewModel.validateReceipt(transaction)
    }
}
