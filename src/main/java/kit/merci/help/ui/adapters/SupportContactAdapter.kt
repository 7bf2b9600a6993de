/*
 * Lists support contacts in a RecyclerView, one row per entry, and passes row taps to onItemClick.
 * Assigning items triggers a full rebind. Each bind sets the title and an icon picked from the
 * contact's type, and it hides the divider under the final row.
 */
package kit.merci.help.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.data.model.MCISupportContact
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import kit.merci.help.databinding.MciItemTalkUsBinding
import contact.icon.getIcon

internal class SupportContactAdapter : RecyclerView.Adapter<SupportContactAdapter.ContactViewHolder>() {
    var items : List<MCISupportContact> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var onItemClick: ((MCISupportContact) -> Unit)? = null

    override fun onBindViewHolder(vh: ContactViewHolder, position: Int) {
        // isLast is worked out at bind time: with 3 items, only position 2 hides its divider. The
        // full rebind from the setter keeps a row that is no longer last from keeping a hidden
        // divider.
        vh.bind(items[position], position == itemCount - 1)
    }


    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder =
        ContactViewHolder(
            MciItemTalkUsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    inner class ContactViewHolder(private val binding: MciItemTalkUsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(contactSupport: MCISupportContact, isLast: Boolean) {
            binding.divider.makeVisibleOrInvisible { !isLast }
            binding.tvTitle.text = contactSupport.title
            // With a null type this row clears the icon, so no earlier icon is left in the view.
            contactSupport.type?.let {
                binding.secondIcon.setImageResource(it.getIcon())
            } ?: binding.secondIcon.setImageDrawable(null)
            // The listener is replaced on every bind, so a recycled row reports the contact it now
            // shows.
            binding.root.setOnClickListener { onItemClick?.invoke(contactSupport) }
        }
    }
}
