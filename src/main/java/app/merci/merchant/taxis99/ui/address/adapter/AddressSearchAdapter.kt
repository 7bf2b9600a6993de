/*
 * Shows address search results in a RecyclerView, each row with a name, a formatted address and,
 * if a type was given, that type's icon. setItems swaps the whole list, and each bound row sends
 * its tap to the listener with the item it shows.
 */
package app.merci.merchant.taxis99.ui.address.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.merci.ui.binding.AddressItemBinding
import app.merci.merchant.taxis99.data.model.AddressSearchItem
import app.merci.merchant.taxis99.data.model.AddressType

class AddressSearchAdapter(
    private val listener: OnAddressClickListener,
    private val addressType: AddressType? = null
) : RecyclerView.Adapter<AddressSearchAdapter.ItemViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setItems is first called.
     */
    private var items: List<AddressSearchItem> = emptyList()
    fun setItems(items: List<AddressSearchItem>) {
        this.items = items
        // Redraws every row and computes no diff, so even small list changes rebind all visible
        // holders.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = AddressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(items[position])

    /**
     * Inner so bind can read the adapter's listener and addressType.
     */
    inner class ItemViewHolder(private val binding: AddressItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AddressSearchItem) {
            binding.nameTextView.text = item.name
            binding.addressTextView.text = item.formattedAddress
            // The icon is only shown when the adapter was created for a specific address type
            addressType?.let {
                binding.iconImageView.setImageResource(it.iconResId)
            }
            // Set again on each bind so that a reused holder reports the item it shows now.
            binding.root.setOnClickListener { listener.onItemClick(item) }
        }
    }

    interface OnAddressClickListener {
        fun onItemClick(item: AddressSearchItem)
    }
}
