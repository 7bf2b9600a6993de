/*
 * Fills one merchant store row with its name, the street of its address and its formatted
 * distance, and hides the separator line on the final row. The companion DiffUtil callback treats
 * two stores as the same item, and as having the same contents, whenever their ids match.
 */
package kit.merci.marketplace.screens.vouchers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import kit.merci.marketplace.R
import kit.merci.marketplace.data.model.MCIMerchantStore

class MerchantStoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val nameView = itemView.findViewById<TextView>(R.id.nameTextView)
    private val addressView = itemView.findViewById<TextView>(R.id.addressTextView)
    private val distanceView = itemView.findViewById<TextView>(R.id.distanceTextView)
    private val lineView = itemView.findViewById<View>(R.id.lineView)

    fun bind(store: MCIMerchantStore, isLast: Boolean) {
        nameView.text = store.name
        // A store without an address sets null text, so the street field shows nothing.
        addressView.text = store.address?.street
        distanceView.text = store.formattedDistance

        // The separator is shown for every row except the one the caller marks as last.
        lineView.makeVisibleOrInvisible { !isLast }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<MCIMerchantStore>() {
            override fun areItemsTheSame(oldItem: MCIMerchantStore, newItem: MCIMerchantStore): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: MCIMerchantStore, newItem: MCIMerchantStore): Boolean =
                oldItem.id == newItem.id
        }
    }
}
