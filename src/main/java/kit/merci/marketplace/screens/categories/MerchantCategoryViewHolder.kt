/*
 * Holds the three views of a merchant row, found once when the holder is created so that each bind
 * in MerchantAdapter can set them without searching again.
 */
package kit.merci.marketplace.screens.categories

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.MarketplaceViewIds

internal class MerchantCategoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val iconView: ImageView = itemView.findViewById(MarketplaceViewIds.merchantIconView)
    val nameTextView: TextView = itemView.findViewById(MarketplaceViewIds.merchantTextView)
    val categoryTextView: TextView = itemView.findViewById(MarketplaceViewIds.categoryTextView)
}
