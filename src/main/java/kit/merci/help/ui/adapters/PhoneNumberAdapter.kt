/*
 * Shows phone numbers in a RecyclerView, with one inflated call row per entry, and passes taps on
 * a row to the caller. Assigning items replaces the list and redraws every row. Each bind puts the
 * number as the header title and the entry's title as its subtitle.
 */
package kit.merci.help.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.data.model.MCIPhoneNumber
import kit.merci.help.databinding.MciItemCallBinding

internal class PhoneNumberAdapter : RecyclerView.Adapter<PhoneNumberAdapter.PhoneNumberViewHolder>() {
    /**
     * The row listener reads this field when the row is tapped, not when the row is bound, so a
     * handler set after binding still receives the tap.
     */
    var onItemClick: ((MCIPhoneNumber) -> Unit)? = null
    var items : List<MCIPhoneNumber> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
        val binding = MciItemCallBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return PhoneNumberViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(viewHolder: PhoneNumberViewHolder, position: Int) {
        viewHolder.bind(items[position])
    }
    inner class PhoneNumberViewHolder(private val binding: MciItemCallBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(phoneNumber: MCIPhoneNumber) {
            binding.header.setTitleAndSubtitle(phoneNumber.number, phoneNumber.title)
            binding.root.setOnClickListener { onItemClick?.invoke(phoneNumber) }
        }
    }
}
