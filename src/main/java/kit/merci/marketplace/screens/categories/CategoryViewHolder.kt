/*
 * Looks up the image and title views of one category cell once, when the holder is created, so
 * CategoryAdapter can bind each position without searching the cell's view tree again.
 */
package kit.merci.marketplace.screens.categories

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.MarketplaceViewIds

/**
 * The view holder class for a [CategoryAdapter].
 */
internal class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById<ImageView>(MarketplaceViewIds.button)
    val titleView: TextView = itemView.findViewById<TextView>(MarketplaceViewIds.textView)
}
