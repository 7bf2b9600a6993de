/*
 * Looks up the footer's text view and its two buttons once per inflated view. The buttons are
 * found as MaterialButton but exposed as Button, so callers use only the Button API.
 */
package kit.merci.marketplace.screens.wallet

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import kit.merci.marketplace.MarketplaceViewIds

class ActionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(MarketplaceViewIds.textView)
    val addButton: Button = itemView.findViewById<MaterialButton>(MarketplaceViewIds.addButton)
    val moreButton: Button = itemView.findViewById<MaterialButton>(MarketplaceViewIds.moreButton)
}
