/*
 * Holds the icon, product name, date and amount views of one wallet transaction row, looked up by
 * id once when the holder is created so binding can reuse them.
 */
package kit.merci.marketplace.screens.wallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.R

class WalletTransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.iconView)
    val productName: TextView = itemView.findViewById(R.id.productNameView)
    val date: TextView = itemView.findViewById(R.id.dateView)
    val amount: TextView = itemView.findViewById(R.id.amountView)
}
