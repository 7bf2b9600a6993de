/*
 * Shows a mixed list: Date entries become month headers, an Int becomes a footer with two buttons,
 * and anything else is treated as an MCICustomerTransaction row. The runtime type of each element
 * drives getItemViewType, which picks the holder in onCreateViewHolder and the bind method in
 * onBindViewHolder. Click handlers are attached once at creation and forwarded to a
 * TransactionActionListener. updateItems replaces the list through a DiffUtil pass that compares
 * transactions by id and headers by date.
 */
package kit.merci.marketplace.screens.wallet

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import foundation.merci.external.data.model.MCICustomerTransaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.ui.items.FooterItem
import kit.merci.marketplace.ui.items.HeaderItem
import kit.merci.marketplace.ui.items.TransactionItem

class TransactionsAdapter(
    private var list: List<Any>,
    private val delegate: TransactionActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both formats use the default locale read when the adapter is created. With an English
     * locale, a transaction on 5 March shows as "05 March" and its header as "March".
     */
    private val dateFormat = SimpleDateFormat("dd MMMM", Locale.getDefault())
    private val headerDateFormat = SimpleDateFormat("MMMM", Locale.getDefault())

    override fun getItemCount(): Int = list.size

    // Dates are month headers, an Int marks the footer, anything else is a transaction.
    override fun getItemViewType(position: Int): Int = when (list[position]) {
        is Date -> HeaderItem().viewType
        is Int -> FooterItem().viewType
        else -> TransactionItem().viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        HeaderItem().viewType -> MonthHeaderViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.monthHeaderItem, parent, false)
        )
        FooterItem().viewType -> ActionsViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.transactionsFooterItem, parent, false)
        ).apply {
            // Footer text and listeners are set once here because the footer holds no per-position
            // data, which is why bindFooter is empty.
            textView.text = parent.context.getString(StringIds.transactionsFooterText, parent.context.getString(StringIds.appName))
            // ORs in the underline flag so the existing paint flags are kept.
            moreButton.paintFlags = moreButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            moreButton.setOnClickListener { delegate.onFooterLinkClick() }
            addButton.setOnClickListener { delegate.onViewAllClick() }
        }
        else -> WalletTransactionViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.transactionItem, parent, false)
        ).apply {
            itemView.setOnClickListener {
                // getOrNull turns NO_POSITION or an out-of-range position into no call. The cast
                // relies on this view type being created only for transaction elements.
                list.getOrNull(adapterPosition)?.let { item ->
                    delegate.onTransactionClick(item as MCICustomerTransaction)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WalletTransactionViewHolder -> bindTransaction(holder, position)
            is MonthHeaderViewHolder -> bindMonthHeader(holder, position)
            is ActionsViewHolder -> bindFooter(holder, position)
        }
    }

    private fun bindTransaction(holder: WalletTransactionViewHolder, position: Int) {
        list[position].let { item ->
            (item as? MCICustomerTransaction)?.let { transaction ->
                holder.amount.text = transaction.amountText()
                // Shows the day and the full month name, without a year.
                holder.date.text = dateFormat.format(transaction.date)
                holder.productName.text = transaction.merchant?.name
                Glide.with(holder.icon)
                    .load(transaction.merchant?.icon)
                    .placeholder(Drawables.defaultMerchantIcon)
                    .into(holder.icon)
            }
        }
    }

    private fun bindMonthHeader(holder: MonthHeaderViewHolder, position: Int) {
        list[position].let { item ->
            (item as? Date)?.let {
                // capitalize upper-cases only the first character, which matters for locales whose
                // month names are lower case; for example, "março" becomes "Março".
                holder.monthView.text = headerDateFormat.format(it).capitalize()
            }
        }
    }

    private fun bindFooter(holder: ActionsViewHolder, position: Int) {}

    fun updateItems(list: List<Any>) {
        // The old list is captured before it is replaced. Callers must pass a new list instance:
        // mutating the current one would leave both sides equal, so no changes would be
        // dispatched.
        val diff = DiffUtil.calculateDiff(TransactionDiffCallback(this.list, list))
        this.list = list
        diff.dispatchUpdatesTo(this)
    }

    interface TransactionActionListener {
        fun onTransactionClick(transaction: MCICustomerTransaction)
        fun onViewAllClick()
        fun onFooterLinkClick()
    }

    class TransactionDiffCallback(private val oldList: List<Any>, private val newList: List<Any>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        /**
         * Items match only when both sides are the same kind: transactions by id, dates by
         * equality and footer Ints by value. A type mismatch makes the cast null and the result
         * false.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].let { item ->
            when (item) {
                is MCICustomerTransaction -> {
                    item.id == (newList[newItemPosition] as? MCICustomerTransaction)?.id
                }
                is Date -> {
                    item == newList[newItemPosition] as? Date
                }
                is Int -> {
                    item == newList[newItemPosition] as? Int
                }
                else -> false
            }
        }

        /**
         * A transaction counts as unchanged when its amount and merchant id match, so a change
         * only to its date or merchant name does not rebind the row. Footers always count as equal
         * because they have nothing to bind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].let { item ->
            when (item) {
                is MCICustomerTransaction -> {
                    val newItem = newList[newItemPosition] as? MCICustomerTransaction ?: return false
                    item.amount == newItem.amount && item.merchant?.id == newItem.merchant?.id
                }
                is Date -> {
                    val newItem = newList[newItemPosition] as? Date ?: return false
                    item == newItem
                }
                is Int -> {
                    true
                }
                else -> false
            }
        }
    }
}
