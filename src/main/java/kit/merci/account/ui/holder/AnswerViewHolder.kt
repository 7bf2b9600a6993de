package kit.merci.account.ui.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kit.merci.account.R

/** One answer of a quiz question; the indicator marks the chosen one. */
class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val text: TextView = itemView.findViewById(R.id.text)
    val indicator: View = itemView.findViewById(R.id.indicator)
}
