/*
 * Holds the views of one wallet list row, so a RecyclerView adapter can bind data without
 * searching the row again. Each property is resolved once, from the inflated item view, when the
 * holder is constructed.
 */
package kit.merci.marketplace.screens.wallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.MarketplaceViewIds

internal class WalletItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Every id must exist in the row layout. A missing id makes findViewById return null, which
     * fails this non-null property during construction.
     */
    val layout: ImageView = itemView.findViewById(MarketplaceViewIds.bgView)
    val logo: ImageView = itemView.findViewById(MarketplaceViewIds.logoView)
    val label: TextView = itemView.findViewById(MarketplaceViewIds.label)
    val label2: TextView = itemView.findViewById(MarketplaceViewIds.label2)
    val background: ConstraintLayout = itemView.findViewById(MarketplaceViewIds.constraintLayout)
    val lock: ImageView = itemView.findViewById(MarketplaceViewIds.lockView)
    val unlock: ImageView = itemView.findViewById(MarketplaceViewIds.unlockView)
    val graphs: ImageView = itemView.findViewById(MarketplaceViewIds.graphsView)
}
