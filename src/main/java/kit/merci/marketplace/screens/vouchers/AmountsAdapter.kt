/*
 * Shows the amounts of the view model's voucher as rows of buttons and marks the selected row. The
 * row count and each row's content are read from the view model whenever RecyclerView asks for
 * them. A tap on a row's main button sends that row's position to the view model's selectOption,
 * which is also asked to notify the table and the value. The adapter keeps no list of its own, so
 * it shows whatever the view model holds when rows are bound.
 */
package kit.merci.marketplace.screens.vouchers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.data.model.AmountItem
import foundation.merci.external.data.model.AmountsRange
import foundation.merci.external.util.CommonUtils
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.StringIds

class AmountsAdapter(
    private val viewModel: VoucherViewModel
) : RecyclerView.Adapter<AmountViewHolder>() {

    override fun onBindViewHolder(vh: AmountViewHolder, position: Int) {
        // Nothing is bound when there is no voucher or when it has no amount at this position.
        viewModel.getVoucher()?.getAmount(index = position)?.let { amount ->

            when (amount) {
                is AmountsRange -> {
                    // A range entry shows only the fixed range label, and the value and period
                    // buttons are cleared.
                    vh.mainButton.setText(StringIds.amountsRange)
                    vh.valueButton.text = null
                    vh.periodButton.text = null
                }

                is AmountItem -> {
                    // An amount with no title shows its formatted value on the main button. A
                    // titled amount clears the main button and splits into value and title on the
                    // other two buttons.
                    if (amount.title.isNullOrBlank()) {
                        vh.mainButton.text = CommonUtils.formatCurrencyValue(amount.amount)
                        vh.valueButton.text = null
                        vh.periodButton.text = null
                    } else {
                        vh.mainButton.text = null
                        vh.valueButton.text = CommonUtils.formatCurrencyValue(amount.amount)
                        vh.periodButton.text = amount.title
                    }
                }

                is String -> {
                    // A bare string amount is passed straight to the currency formatter.
                    vh.mainButton.text = CommonUtils.formatCurrencyValue(amount)
                    vh.valueButton.text = null
                    vh.periodButton.text = null
                }

                else -> Unit
            }

            val optionIndex = viewModel.getSelectedIndex()
            // All three buttons share one selected state, and a null index means no row is
            // selected.
            val isSelected = optionIndex != null && optionIndex == position
            vh.mainButton.isSelected = isSelected
            vh.valueButton.isSelected = isSelected
            vh.periodButton.isSelected = isSelected
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AmountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemAmount, parent, false)
        val holder = AmountViewHolder(view)
        holder.mainButton.setOnClickListener {
            // The position is read when the tap happens, not when the holder is created, so it
            // follows the row's current place in the list.
            viewModel.selectOption(index = holder.adapterPosition, notifyTable = true, notifyValue = true)

        }
        return holder
    }

    /**
     * The list is empty when there is no voucher.
     */
    override fun getItemCount(): Int = viewModel.getVoucher()?.amountsCount() ?: 0
}
