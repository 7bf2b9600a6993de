package kit.merci.marketplace.screens.vouchers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.data.model.MCIMerchantStore

/**
 * Shows a fixed list of merchant stores. The list is only read by index and never changed here, so
 * a row's position is its index in stores.
 */
class StoreListAdapter(private val delegate: StoreClickCallback, private val stores: List<MCIMerchantStore>) :
    RecyclerView.Adapter<MerchantStoreViewHolder>() {

    interface StoreClickCallback {
        fun onStoreSelected(store: MCIMerchantStore)
    }

    /**
     * Called when [RecyclerView] needs a new [MerchantStoreViewHolder] of the given type to represent an item.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @param viewType The view type of the new View.
     * @return A new MerchantStoreViewHolder that holds a View of the given view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchantStoreViewHolder {
        val cardView =
            LayoutInflater.from(parent.context).inflate(LayoutIds.merchantStoreItem, parent, false)

        val viewHolder = MerchantStoreViewHolder(cardView)
        // One listener per view holder, set once at creation rather than on every bind. It reads
        // the holder's position at click time, so a recycled view reports the store it shows now.
        viewHolder.itemView.setOnClickListener(StoreItemClickListener(viewHolder, this))
        return viewHolder
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     *
     * @param holder The MerchantStoreViewHolder which should be updated to represent the contents of the item at the given
     * position.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: MerchantStoreViewHolder, position: Int) {
        val currentItem = stores[holder.bindingAdapterPosition]
        // The second argument is true only for the last row, e.g. position 4 when there are five
        // stores.
        holder.bind(currentItem, position == (itemCount - 1))
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount() = stores.size

    internal class StoreItemClickListener(
        private val holder: MerchantStoreViewHolder,
        private val adapter: StoreListAdapter
    ) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            adapter.delegate.onStoreSelected(adapter.stores[holder.bindingAdapterPosition])
        }

    }
}
