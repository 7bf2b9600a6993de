/*
 * Holds one subcategory row's title, see-more text, nested merchant list and divider, found once
 * per holder.
 */
package kit.merci.marketplace.screens.categories

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.MarketplaceViewIds

internal class SubCategoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(MarketplaceViewIds.subcategory_title)
    val seeMoreView: TextView = itemView.findViewById(MarketplaceViewIds.subcategory_see_more)
    val merchantListView: RecyclerView = itemView.findViewById(MarketplaceViewIds.subcategory_merchant_list)
    /**
     * Found as an ImageView but kept as a View, since SubCategoryAdapter only changes its
     * visibility.
     */
    val dividerView: View = itemView.findViewById<ImageView>(MarketplaceViewIds.divider_1)
}
