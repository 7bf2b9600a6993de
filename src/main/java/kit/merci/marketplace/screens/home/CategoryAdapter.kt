/*
 * Shows a capped list of merchant categories from a customer home as icon-and-title rows, and
 * reports taps to a listener. The item count is the smaller of the home's category cap and the
 * list size. The diff callback gets these same capped sizes, so updates only cover the rows that
 * are shown. updateHome is the only way to swap data: it diffs the old home against the new one,
 * stores the new one, then dispatches, so rebinds read the new data.
 */
package kit.merci.marketplace.screens.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.MCIMerchantCategory
import foundation.merci.external.data.model.categoriesMaxCount
import kit.merci.marketplace.LayoutIds

class CategoryAdapter(
    home: MCICustomerHome?,
    private val delegate: OnCategoryClickListener
) : RecyclerView.Adapter<CategoryViewHolder>() {

    private var home: MCICustomerHome? = home

    interface OnCategoryClickListener {
        fun onCategoryClick(category: MCIMerchantCategory)
    }

    /**
     * Example: with a cap of 8 and 12 categories the count is 8; a null home or a null category
     * list gives 0.
     */
    fun categoryCount(home: MCICustomerHome?): Int {
        return minOf(home.categoriesMaxCount, home?.categories?.size ?: 0)
    }

    override fun getItemCount(): Int = categoryCount(home)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutIds.categoryItem, parent, false)
        val viewHolder = CategoryViewHolder(view)
        // The position is read at tap time, and getOrNull turns a holder with no position (-1)
        // into no callback.
        viewHolder.itemView.setOnClickListener {
            home?.categories?.getOrNull(viewHolder.adapterPosition)?.let { delegate.onCategoryClick(it) }
        }
        return viewHolder
    }

    override fun onBindViewHolder(vh: CategoryViewHolder, position: Int) {
        // Returns without binding when the home or the category list is missing.
        val url = home?.categories?.getOrNull(position) ?: return
        Glide.with(vh.icon)
            .load(url.imageUrl)
            .into(vh.icon)
        vh.title.text = url.name
    }

    /**
     * Updates the current home in the adapter and dispatch all the updates that need to be made.
     *
     * @param home the new [MCICustomerHome]
     */
    fun updateHome(home: MCICustomerHome?) {
        val oldSection = this.home?.categories ?: emptyList()
        val newSection = home?.categories ?: emptyList()
        val oldSize =  categoryCount(this.home)
        val newSize =  categoryCount(home)

        val diffResult = DiffUtil.calculateDiff(CategoryDiffCallback(oldSection, newSection, oldSize, newSize))

        // Assigning before dispatching matters because the dispatched notifications can rebind
        // holders, which read from this field.
        this.home = home
        diffResult.dispatchUpdatesTo(this)
    }

    private class CategoryDiffCallback(private val oldList: List<MCIMerchantCategory>, private val newList: List<MCIMerchantCategory>, private val oldSize: Int, private val newSize: Int): DiffUtil.Callback() {
        /**
         * Capped sizes keep the diff within the first rows, so indexing the full lists never goes
         * past their ends.
         */
        override fun getOldListSize(): Int = oldSize

        override fun getNewListSize(): Int = newSize

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        /**
         * The names and images are compared, so a new name or image under the same id sends a
         * change notification.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].name == newList[newItemPosition].name &&
                oldList[oldItemPosition].imageUrl == newList[newItemPosition].imageUrl
        }
    }



}
