/*
 * Holds the one image view that the favorites and popular adapters bind icons into and attach
 * clicks to.
 */
package kit.merci.marketplace.screens.home

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.MarketplaceViewIds

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val button: ImageView = itemView.findViewById(MarketplaceViewIds.popular_favorite_button)
}
