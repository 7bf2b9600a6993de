/*
 * Keeps one category cell's icon image and title text, found by id once when the holder is
 * created, so binding code can fill them without searching the view again.
 */
package kit.merci.marketplace.screens.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.MarketplaceViewIds

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<ConstraintLayout>(MarketplaceViewIds.categoryButtonContainer)
    }

    val icon: ImageView = itemView.findViewById(MarketplaceViewIds.categoryButton)
    val title: TextView = itemView.findViewById(MarketplaceViewIds.categoryButtonText)
}
