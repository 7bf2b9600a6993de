/*
 * Lists issuer products by description with a single-selection indicator and follows the same
 * pattern as the answer list. selectedPosition records the tapped row, only the new and previous
 * rows are rebound, and the chosen product goes to the ProductTextListener. There is no selection
 * until the first tap.
 */
package kit.merci.account.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import kit.merci.account.R
import kit.merci.account.ui.holder.ProductTextViewHolder

class ProductTextAdapter(
    private val products: List<MCIIssuerProduct>,
    private val delegate: ProductTextListener
) : RecyclerView.Adapter<ProductTextViewHolder>() {

    private var selectedPosition: Int? = null

    override fun onBindViewHolder(vh: ProductTextViewHolder, position: Int) {
        val product = products[position]
        vh.text.text = product.description
        vh.indicator.makeVisibleOrInvisible {
            // True only for the stored position and false for every other row; with no selection
            // it is false for all rows.
            selectedPosition != null && position == selectedPosition
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductTextViewHolder {
        val itemView = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.item_product_text, parent, false)
        val viewHolder = ProductTextViewHolder(itemView)
        // One listener per holder that reads adapterPosition when tapped, so recycling the holder
        // to a new position needs no new listener.
        viewHolder.itemView.setOnClickListener(
            ProductTextClickListener(viewHolder)
        )
        return viewHolder
    }

    override fun getItemCount() = products.size

    private inner class ProductTextClickListener(
        private val holder: ProductTextViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The old position is saved first so the previously marked row can be rebound; tapping
            // the same row again notifies that row twice.
            val lastPosition = selectedPosition
            selectedPosition = holder.adapterPosition
            notifyItemChanged(holder.adapterPosition)
            if (lastPosition != null) notifyItemChanged(lastPosition)
            delegate.onProductSelected(
                products[holder.adapterPosition]
            )
        }
    }

    interface ProductTextListener {
        fun onProductSelected(product: MCIIssuerProduct)
    }
}
