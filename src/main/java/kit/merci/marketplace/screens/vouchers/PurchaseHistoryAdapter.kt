/*
 * Shows voucher purchase history as one mixed list, in which Date entries become month headers and
 * other entries get a transaction row. The view type chosen in getItemViewType decides which
 * holder onCreateViewHolder builds. onBindViewHolder then picks the bind method by the holder's
 * class. The delegate supplies a merchant for each transaction as it is bound, and it receives
 * taps on transaction rows. updateList diffs the current list against the new one with
 * TransactionDiffCallback, so RecyclerView only updates the rows that changed.
 */
package kit.merci.marketplace.screens.vouchers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import foundation.merci.external.checkout.CheckoutModule
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIVoucherTransaction
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.PhoneNumberFormat
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.state.StatusCode
import kit.merci.marketplace.screens.wallet.MonthHeaderViewHolder
import kit.merci.marketplace.screens.wallet.WalletTransactionViewHolder

internal class PurchaseHistoryAdapter(
    private var list: List<Any>,
    private val delegate: TransactionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * findMerchant is called on every transaction bind and may return null. onTransactionClick
     * receives the tapped transaction.
     */
    interface TransactionListener {

        fun onTransactionClick(transaction: MCIVoucherTransaction)

        fun findMerchant(transaction: MCIVoucherTransaction): MCIMerchant?
    }

    /**
     * Both formats use the default locale as it was when the adapter was created. Row dates show
     * the day and month name, while headers show the month name alone.
     */
    private val dateFormat = SimpleDateFormat("dd MMMM", Locale.getDefault())

    private val headerDateFormat = SimpleDateFormat("MMMM", Locale.getDefault())

    private fun bindHeader(holder: MonthHeaderViewHolder, position: Int) {
        val date = list[position] as? Date
        date?.let {
            val monthLocal = headerDateFormat.format(date)
            // The first letter is upper-cased because month names come back in lowercase in some
            // locales.
            holder.monthView.text = monthLocal.capitalize()
        }
    }

    private fun bindTransaction(vh: WalletTransactionViewHolder, position: Int) {
        val transaction = list[position] as? MCIVoucherTransaction
        transaction?.let {
            val merchant = delegate.findMerchant(transaction)
            // A transaction with no creation date clears the date text, so a reused row does not
            // keep the previous date.
            transaction.createdAt?.let {
                vh.date.text = dateFormat.format(it)
            } ?: run {
                vh.date.text = null
            }
            vh.amount.text = transaction.amountText()

            // With no merchant the icon is hidden. Otherwise Glide loads the merchant's icon URL
            // into it with a circular crop.
            if (merchant == null) {
                vh.icon.makeInvisible()
            } else {
                vh.icon.makeVisible()
                Glide.with(vh.icon)
                    .load(merchant.iconURL)
                    .apply(RequestOptions().circleCrop())
                    .into(vh.icon)
            }
            // Voucher and TV recharge rows show the merchant name, which is null when no merchant
            // was found. Phone recharges show the localized label, a bullet, and the number
            // formatted with spaces. Other modes leave the product name untouched.
            when (transaction.checkoutMode()) {
                CheckoutModule.VOUCHER, CheckoutModule.TV_RECHARGE -> {
                    vh.productName.text = merchant?.name
                }
                CheckoutModule.PHONE_RECHARGE -> {
                    val formatted = CommonUtils.formatPhoneNumber(transaction.phoneNumber, PhoneNumberFormat.WITH_SPACES)
                    vh.productName.text =
                        StringBuilder().append(vh.itemView.context?.getString(StringIds.phoneRecharge)).append(" • ")
                            .append(formatted).toString()
                }
                else -> Unit
            }
        }
    }

    fun updateList(list: List<Any>) {
        // The diff is computed against the list still in place. The updates are dispatched only
        // after the swap, so the adapter already reports the new size when RecyclerView reacts.
        val diffCallback = TransactionDiffCallback(oldList = this.list, newList = list)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        this.list = list
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = list.size

    // Date entries are month headers, everything else is a transaction row.
    override fun getItemViewType(position: Int): Int {
        // The Failed and Timeout status codes serve only as two distinct view type numbers.
        // onCreateViewHolder compares against the same Failed code.
        return if (list[position] is Date) {
            StatusCode.Failed().code
        } else {
            StatusCode.Timeout().code
        }
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        // Each bind also checks the entry's type with a safe cast and skips it on mismatch. For
        // example, a non-Date, non-transaction entry gets a transaction row that stays unbound.
        if (vh is WalletTransactionViewHolder) {
            bindTransaction(vh, position)
        } else if (vh is MonthHeaderViewHolder) {
            bindHeader(vh, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == StatusCode.Failed().code) {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemMonthHeader, parent, false)
            MonthHeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemVoucherTransaction, parent, false)
            val viewHolder = WalletTransactionViewHolder(view)
            viewHolder.itemView.setOnClickListener {
                // getOrNull turns a missing position (-1) into null. The safe cast drops any entry
                // that is not a transaction, so in both cases no callback fires.
                val item = list.getOrNull(viewHolder.adapterPosition) as? MCIVoucherTransaction
                item?.let {
                    delegate.onTransactionClick(item)
                }
            }
            viewHolder
        }
    }

    /**
     * Transactions are matched by id and Date headers by equality. Entries of any other type never
     * match, so they are always treated as removed and re-inserted.
     */
    class TransactionDiffCallback(
        private val oldList: List<Any>,
        private val newList: List<Any>
    ) : DiffUtil.Callback() {

        /**
         * Contents use the same id and date tests as identity. For example, an old Date against a
         * new transaction gives false.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val left = oldList[oldItemPosition]
            val right = newList[newItemPosition]
            if (left is MCIVoucherTransaction) {
                val rightTransaction = right as? MCIVoucherTransaction
                if (rightTransaction != null) {
                    return left.id == rightTransaction.id
                }
                return false
            } else {
                if (left is Date) {
                    val rightDate = right as? Date
                    return left == rightDate
                }
            }
            return false
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val left = oldList[oldItemPosition]
            val right = newList[newItemPosition]
            if (left is MCIVoucherTransaction) {
                return left.id == (right as? MCIVoucherTransaction)?.id
            } else {
                if (left is Date) {
                    val rightDate = right as? Date
                    return left == rightDate
                }
            }
            return false
        }

        override fun getNewListSize(): Int = newList.size

        override fun getOldListSize(): Int = oldList.size
    }
}
