/*
 * Recycler view holder that looks up the item's image view once, when the holder is created.
 */
package kit.merci.marketplace.screens.phone.recharge

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import kit.merci.marketplace.R

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById(R.id.imageView)
}
