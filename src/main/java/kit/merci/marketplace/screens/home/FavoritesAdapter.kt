/*
 * Shows a capped row of favorite merchants as round icon buttons and forwards taps to a listener.
 * getItemCount, onBindViewHolder and the diff callback all work on the first favoritesCount
 * entries, which is the smaller of the home's cap and the list length. updateHome diffs the old
 * home against the new one, stores the new one, and only then dispatches, so rebinds see the new
 * merchants.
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
import foundation.merci.external.data.model.favoritesMaxCount
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds

class FavoritesAdapter(
    home: MCICustomerHome?,
    private val delegate: FavoriteMerchantListener
) : RecyclerView.Adapter<ImageViewHolder>() {

    private var home: MCICustomerHome? = home

    /**
     * A null home or a missing favorites list counts as 0; otherwise the list size is cut to the
     * cap.
     */
    fun favoritesCount(home: MCICustomerHome?): Int {
        return minOf(home.favoritesMaxCount, home?.favoriteMerchants?.size ?: 0)
    }

    override fun getItemCount(): Int = favoritesCount(home)

    interface FavoriteMerchantListener {
        fun onMerchantClick(merchant: MCIMerchant)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutIds.merchantButtonItem, parent, false)
        val viewHolder = ImageViewHolder(view)
        // Clicks are set on the image itself; the adapter position is looked up when tapped, and
        // no callback fires without a valid one.
        viewHolder.button.setOnClickListener {
            home?.favoriteMerchants?.getOrNull(viewHolder.adapterPosition)?.let { delegate.onMerchantClick(it) }
        }
        return viewHolder
    }

    override fun onBindViewHolder(vh: ImageViewHolder, position: Int) {
        // Positions come from getItemCount, which never exceeds the list size, so get stays in
        // range.
        val url = home?.favoriteMerchants?.get(position) ?: return

        // An icon that is null or blank shows the placeholder drawable without cropping; any other
        // icon is loaded circle-cropped.
        if (url.urls?.icon != null && url.urls?.icon!!.isNotBlank()) {
            Glide.with(vh.button)
                .load(url.urls?.icon)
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
        val oldSection =  this.home?.favoriteMerchants ?: emptyList()
        val newSection = home?.favoriteMerchants ?: emptyList()
        val oldSize =  favoritesCount(this.home)
        val newSize =  favoritesCount(home)

        val diffResult = DiffUtil.calculateDiff(FavoritesDiffCallback(oldSection, newSection, oldSize, newSize))

        // Set before dispatch, because the notifications can trigger binds that read this field.
        this.home = home
        diffResult.dispatchUpdatesTo(this)
    }


    private class FavoritesDiffCallback(private val oldList: List<MCIMerchant>, private val newList: List<MCIMerchant>, private val oldSize: Int, private val newSize: Int): DiffUtil.Callback() {
        /**
         * Sizes are capped, so the positions passed to the comparisons stay within both lists.
         */
        override fun getOldListSize(): Int = oldSize

        override fun getNewListSize(): Int = newSize

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        /**
         * The icon URLs are compared, so an icon change under the same id is rebound by the diff.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].urls?.icon == newList[newItemPosition].urls?.icon
        }




    }
}
