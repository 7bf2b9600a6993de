/*
 * Shows a fixed list of customer accounts, one item_account row per entry, and gives each
 * AccountViewHolder its account plus whether it is the final row. The list is only read here, so
 * the adapter never reports changes.
 */
package kit.merci.account.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.data.model.MCICustomerAccount
import kit.merci.account.R
import kit.merci.account.ui.holder.AccountViewHolder

class AccountAdapter(
    private val activeAccounts: List<MCICustomerAccount>
) : RecyclerView.Adapter<AccountViewHolder>() {

    override fun onBindViewHolder(vh: AccountViewHolder, position: Int) {
        // isLast is true only when position equals itemCount - 1, e.g. position 2 of 3 items; an
        // empty list binds nothing.
        vh.bind(
            customerAccount = activeAccounts[position],
            isLast = (itemCount - 1) == position
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val itemView = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.item_account, parent, false)
        return AccountViewHolder(itemView)
    }

    override fun getItemCount() = activeAccounts.size
}
