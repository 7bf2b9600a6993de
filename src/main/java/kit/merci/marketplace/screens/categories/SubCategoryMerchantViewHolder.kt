/*
 * Holds the image and name views of one merchant tile, found once when the holder is created and
 * filled by SubCategoryMerchantAdapter on each bind.
 */
package kit.merci.marketplace.screens.categories

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.MarketplaceViewIds

class SubCategoryMerchantViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById(MarketplaceViewIds.merchant_img_view)
    val nameView: TextView = itemView.findViewById(MarketplaceViewIds.merchant_name)
}
