package kit.merci.account.ui.holder

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.account.R

/** One issuer as a coloured card with its icon. */
class IssuerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val card: CardView = itemView.findViewById(R.id.card)
    val icon: ImageView = itemView.findViewById(R.id.icon)
}
