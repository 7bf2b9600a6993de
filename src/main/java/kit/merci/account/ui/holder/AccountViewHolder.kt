package kit.merci.account.ui.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import kit.merci.account.R

/**
 * One of the customer's accounts: its product's description, with a divider below all but the last.
 */
class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val text: TextView = itemView.findViewById(R.id.text)
    val divider: View = itemView.findViewById(R.id.divider)

    fun bind(customerAccount: MCICustomerAccount, isLast: Boolean) {
        text.text = customerAccount.product?.description
        divider.makeVisibleOrInvisible { !isLast }
    }
}
