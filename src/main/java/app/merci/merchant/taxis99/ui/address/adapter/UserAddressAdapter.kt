/*
 * Shows a user's address rows, each either a prompt to add an address of some type or an address
 * the user already has. bind gets title, description and icon from the row's type, and shows the
 * delete button only for saved addresses. Taps go to one of three listener callbacks: isNewAddress
 * picks between the new-address and open-address callbacks, and the delete button has its own.
 */
package app.merci.merchant.taxis99.ui.address.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.merci.ui.binding.UserAddressItemBinding
import app.merci.merchant.taxis99.data.model.UserAddress

class UserAddressAdapter(
    private val listener: OnUserAddressActionListener
) : RecyclerView.Adapter<UserAddressAdapter.UserAddressViewHolder>() {

    /**
     * Empty until setAddresses is called, and each call replaces the list as a whole.
     */
    private var addresses: List<UserAddress> = emptyList()
    fun setAddresses(addresses: List<UserAddress>) {
        this.addresses = addresses
        // Rebinds every visible row, since no diff is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = addresses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserAddressViewHolder {
        return UserAddressViewHolder(UserAddressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: UserAddressViewHolder, position: Int) = holder.bind(addresses[position])

    inner class UserAddressViewHolder(private val binding: UserAddressItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(userAddress: UserAddress) {
            with(binding) {
                root.setOnClickListener {
                    // Checked when the tap happens, using the address this holder was last bound
                    // to.
                    if (userAddress.isNewAddress()) {
                        listener.onNewAddressClick(userAddress)
                    } else {
                        listener.onAddressClick(userAddress)
                    }
                }
                deleteButton.setOnClickListener { listener.onAddressDelete(userAddress) }
                // Can be null, so each use below goes through let or an elvis fallback.
                val addressType = userAddress.typeEnum()
                // A new-address row shows the type's add title and its fixed description, with no
                // address text.
                if (userAddress.isNewAddress()) {
                    addressType?.let {
                        titleTextView.setText(it.addTitleResId)
                        descTextView.setText(it.descResId)
                    }
                } else {
                    addressType?.let {
                        titleTextView.setText(it.shortTitleResId)
                    }
                    // An existing address shows its short form, and a null address leaves the text
                    // empty.
                    descTextView.text = userAddress.address?.shortAddress()
                }
                addressType?.let {
                    iconImageView.setImageResource(it.iconResId)
                } ?: iconImageView.setImageDrawable(null)
                deleteButton.visibility = if (userAddress.isSavedAddress()) {
                    View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so rows with and
                    // without delete stay aligned.
                    View.INVISIBLE
                }
            }
        }
    }

    interface OnUserAddressActionListener {
        fun onNewAddressClick(address: UserAddress)
        fun onAddressDelete(address: UserAddress)
        fun onAddressClick(address: UserAddress)
    }
}
