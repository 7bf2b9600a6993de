/*
 * Shows issuer products as image rows with a description and marks one chosen product through the
 * image view's selected state. A tap on the row or on its product_image view stores that position,
 * rebinds every row, and then passes the product to a ProductImageListener.
 */
package kit.merci.account.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import kit.merci.account.R
import kit.merci.account.ui.holder.ProductImageViewHolder

class ProductImageAdapter(
    private val products: List<MCIIssuerProduct>,
    private val delegate: ProductImageListener
) : RecyclerView.Adapter<ProductImageViewHolder>() {

    private var selectedPosition: Int? = null

    override fun onBindViewHolder(vh: ProductImageViewHolder, position: Int) {
        vh.text.text = products[position].description
        // Only the stored position gets isSelected true; every other row is set back to false each
        // time it is rebound.
        vh.image.isSelected = selectedPosition != null &&
                position == selectedPosition
        // The indicator depends only on position, not on selection: it is true for every row
        // except the last, so in a list of 3 it is true for rows 0 and 1.
        vh.indicator.makeVisibleOrInvisible {
            position != products.lastIndex
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductImageViewHolder {
        val itemView = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.item_product_image, parent, false)
        val viewHolder = ProductImageViewHolder(itemView)
        // The image view gets a listener as well as the row, so taps on the image also reach the
        // selection handler; each view gets its own listener instance bound to the same holder.
        val views = listOf(
            viewHolder.itemView,
            viewHolder.itemView.findViewById<ImageView>(R.id.product_image)
        )
        views.forEach {
            it.setOnClickListener(
                ProductImageClickListener(viewHolder)
            )
        }
        return viewHolder
    }

    override fun getItemCount() = products.size

    private inner class ProductImageClickListener(
        private val holder: ProductImageViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            selectedPosition = holder.adapterPosition
            // All rows are rebound instead of tracking the previous selection, and that rebind
            // clears isSelected on the old row.
            notifyItemRangeChanged(0, itemCount)
            delegate.onProductSelected(
                products[holder.adapterPosition]
            )
        }
    }

    interface ProductImageListener {
        fun onProductSelected(product: MCIIssuerProduct)
    }
}
