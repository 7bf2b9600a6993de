/*
 * Keeps the month text view of a header row, so binding sets its text without repeating the
 * lookup.
 */
package kit.merci.marketplace.screens.wallet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.MarketplaceViewIds

class MonthHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val monthView: TextView = itemView.findViewById(MarketplaceViewIds.monthView)
}
