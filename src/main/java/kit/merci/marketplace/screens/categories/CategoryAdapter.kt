package kit.merci.marketplace.screens.categories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import foundation.merci.external.data.model.MCIMerchantCategory
import kit.merci.marketplace.LayoutIds

/**
 * Presents the list of [MCIMerchantCategory] models as a scrollable grid.
 *
 * @property categories The list of categories to be displayed.
 * @property listener The interface that informs observers when a category has been selected.
 */
internal class CategoryAdapter(
        private val categories: List<MCIMerchantCategory>,
        private val listener: CategorySelectListener
): RecyclerView.Adapter<CategoryViewHolder>() {

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // Glide is tied to the image view, so loading into a recycled view replaces its earlier
        // request. RoundedCorners takes a radius in pixels.
        Glide.with(holder.imageView)
                .load(categories[position].imageUrl)
                .transform(RoundedCorners(16))
                .into(holder.imageView)
        holder.titleView.text = categories[position].name

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return layoutInflater.inflate(LayoutIds.categoryItem, parent, false).let {
            val holder = CategoryViewHolder(it)
            // The position is read when the item is tapped, not when it is bound, so a recycled
            // holder reports the category it shows now.
            it.setOnClickListener { listener.onCategorySelected(categories[holder.adapterPosition]) }
            return@let holder
        }
    }

    /**
     * Defines a protocol that should be used by an observer for category selection events.
     */
    interface CategorySelectListener {
        /**
         * Informs the observers that a new category has been selected.
         *
         * @param category The newly selected category.
         */
        fun onCategorySelected(category: MCIMerchantCategory)
    }
}
