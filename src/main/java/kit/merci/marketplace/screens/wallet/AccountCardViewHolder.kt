/*
 * Holds the ConstraintLayout found by id in a card view, so the adapter can set the add-account
 * card's width.
 */
package kit.merci.marketplace.screens.wallet

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.MarketplaceViewIds

class AccountCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val constraintLayout: ConstraintLayout = itemView.findViewById(MarketplaceViewIds.constraintLayout)
}
