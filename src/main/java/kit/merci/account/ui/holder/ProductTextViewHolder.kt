package kit.merci.account.ui.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.account.R

/** One product of an issuer by its description; the indicator marks the chosen one. */
class ProductTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val text: TextView = itemView.findViewById(R.id.text)
    val indicator: View = itemView.findViewById(R.id.indicator)
}
