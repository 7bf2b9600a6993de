package kit.merci.account.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.account.R

/** One product of an issuer: its image (selected when chosen), description and a link line. */
class ProductImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val text: TextView = itemView.findViewById(R.id.text)
    val image: ImageView = itemView.findViewById(R.id.product_image)
    val indicator: View = itemView.findViewById(R.id.indicator)
}
