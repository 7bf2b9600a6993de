/*
 * Shows a capped row of popular merchants as round icon buttons and reports taps to a listener. It
 * shares ImageViewHolder and the item layout with the favorites row. The count is the smaller of
 * the home's popular cap and the list length, and the same capped sizes drive the diff. updateHome
 * computes the diff from the old home, stores the new one, then dispatches so rebinds read it.
 */
package kit.merci.marketplace.screens.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.popularMaxCount
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds

class PopularAdapter(
    home: MCICustomerHome?,
    private val delegate: PopularMerchantListener
) : RecyclerView.Adapter<ImageViewHolder>() {
    private var home: MCICustomerHome? = home




    /**
     * Example: with a cap of 10 and 4 popular merchants the count is 4; a null home or list gives
     * 0.
     */
    fun popularCount(home: MCICustomerHome?): Int {
        return minOf(home.popularMaxCount, home?.popularMerchants?.size ?: 0)
    }

    override fun getItemCount(): Int = popularCount(home)

    interface PopularMerchantListener {
        fun onMerchantClick(merchant: MCIMerchant)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutIds.merchantButtonItem, parent, false)
        val viewHolder = ImageViewHolder(view)
        viewHolder.button.setOnClickListener {
            // getOrNull skips the callback when the holder has no adapter position at tap time.
            home?.popularMerchants?.getOrNull(viewHolder.adapterPosition)?.let { delegate.onMerchantClick(it) }
        }
        return viewHolder
    }

    override fun onBindViewHolder(vh: ImageViewHolder, position: Int) {
        // getOrNull leaves the holder untouched when the home is missing or the position is out of
        // range.
        val model = home?.popularMerchants?.getOrNull(position) ?: return

        // Only a null icon uses the uncropped placeholder; any non-null value is loaded with a
        // circle crop.
        if (model.urls?.icon != null) {
            Glide.with(vh.button)
                .load(model.urls?.icon)
                .apply(RequestOptions().circleCrop())
                .into(vh.button)
        } else {
            Glide.with(vh.button)
                .load(Drawables.merchantPlaceholder)
                .into(vh.button)
        }
    }

    /**
     * Updates the current home in the adapter and dispatch all the updates that need to be made.
     *
     * @param home the new [MCICustomerHome]
     */
    fun updateHome(home: MCICustomerHome?) {
        val oldSection =  this.home?.popularMerchants ?: emptyList()
        val newSection = home?.popularMerchants ?: emptyList()
        val oldSize =  popularCount(this.home)
        val newSize =  popularCount(home)

        val diffResult = DiffUtil.calculateDiff(PopularDiffCallback(oldSection, newSection, oldSize, newSize))

        // The new home must be stored before dispatching, since the notifications may rebind
        // holders from this field.
        this.home = home
        diffResult.dispatchUpdatesTo(this)
    }


    private class PopularDiffCallback(private val oldList: List<MCIMerchant>, private val newList: List<MCIMerchant>, private val oldSize: Int, private val newSize: Int): DiffUtil.Callback() {
        /**
         * Capped sizes limit the diff to the shown entries, keeping indexes within both lists.
         */
        override fun getOldListSize(): Int = oldSize

        override fun getNewListSize(): Int = newSize

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        /**
         * The icon URLs are compared, so an icon change under the same id sends a change
         * notification.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].urls?.icon == newList[newItemPosition].urls?.icon
        }


    }
}
