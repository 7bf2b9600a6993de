/*
 * Shows a list of transactions in a RecyclerView. Each row gets a fixed title, the creation date
 * and the amount, and tapping a row passes that transaction to the listener given to the
 * constructor. Assigning a new transactions list redraws every row, and rows are bound by their
 * position in that list.
 */
package app.merci.merchant.taxis99.ui.history.transactions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.merci.core.ui.R
import app.merci.core.ui.databinding.MciItemTransactionHistoryBinding
import app.merci.merchant.taxis99.data.model.Transaction
import foundation.merci.external.util.exts.FORMAT_REAL
import foundation.merci.external.util.exts.formatCurrency
import foundation.merci.external.util.exts.formatDate

class TransactionHistoryAdapter(
    private val callback: TransactionClickListener
) : RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder>() {

    var transactions: List<Transaction> = emptyList()
        set(value) {
            field = value
            // Every assignment refreshes all rows at once, with no diff between the old and new
            // list.
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(viewHolder: TransactionViewHolder, index: Int) {
        val transaction = transactions[index]
        viewHolder.bind(transaction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, index: Int): TransactionViewHolder =
        TransactionViewHolder(
            MciItemTransactionHistoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int {
        return transactions.size
    }

    inner class TransactionViewHolder(
        private val binding: MciItemTransactionHistoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(transaction: Transaction) {
            with(binding) {
                titleTextView.setText(R.string.transaction_history_item_title)
                // The timestamp is read with the first pattern and shown with the second; a null
                // timestamp leaves the date text empty.
                dateTextView.text = transaction.createdAtTimestamp?.formatDate("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
                // A null or non-numeric amount string falls back to the fixed zero text below.
                amountTextView.text = transaction.amount?.toDoubleOrNull()?.formatCurrency(FORMAT_REAL)
                    ?: "R$ 0,0"
                root.setOnClickListener {
                    callback.onTransactionClick(transaction)
                }
            }
        }
    }

    interface TransactionClickListener {
        fun onTransactionClick(transaction: Transaction)
    }
}
