/*
 * Holds the three buttons of one amount row. They are looked up once when the holder is built, so
 * later binds reuse them.
 */
package kit.merci.marketplace.screens.vouchers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import kit.merci.marketplace.MarketplaceViewIds

class AmountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mainButton: MaterialButton = itemView.findViewById(MarketplaceViewIds.mainButton)

    val valueButton: MaterialButton = itemView.findViewById(MarketplaceViewIds.valueButton)

    val periodButton: MaterialButton = itemView.findViewById(MarketplaceViewIds.periodButton)
}
