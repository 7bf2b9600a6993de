/*
 * Shows issuers as cards tinted with each issuer's background color and an icon loaded through
 * Glide, and passes the tapped issuer to an IssuerListener. Each holder gets a click listener when
 * it is created, and that listener finds the issuer from the holder's current adapter position at
 * click time.
 */
package kit.merci.account.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import foundation.merci.external.data.model.MCIIssuer
import kit.merci.account.R
import kit.merci.account.ui.holder.IssuerViewHolder

class IssuerAdapter(
    private val issuers: List<MCIIssuer>,
    private val delegate: IssuerListener
) : RecyclerView.Adapter<IssuerViewHolder>() {

    override fun onBindViewHolder(vh: IssuerViewHolder, position: Int) {
        val issuer = issuers[position]
        // Gray stays only when parsing throws; a missing ui or backgroundColor uses the fixed
        // fallback string below and never reaches the catch.
        var color = Color.GRAY
        try {
            color = Color.parseColor(
                issuer.ui?.backgroundColor ?: "#DADADA"
            )
        } catch (ex: IllegalArgumentException) {
            // invalid color string: keep the gray default
        }
        vh.card.setCardBackgroundColor(color)
        // The Glide request is tied to the icon view, so a recycled holder's new load replaces the
        // request that view had before.
        Glide.with(vh.icon)
            .load(issuer.iconUrl)
            .into(vh.icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssuerViewHolder {
        val itemView = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.item_issuer, parent, false)
        val viewHolder = IssuerViewHolder(itemView)
        viewHolder.itemView.setOnClickListener(
            IssuerClickListener(viewHolder)
        )
        return viewHolder
    }

    override fun getItemCount() = issuers.size

    private inner class IssuerClickListener(
        private val holder: IssuerViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The issuer is looked up by the holder's position at tap time, not at bind time, so
            // it matches the row currently shown.
            delegate.onIssuerSelected(
                issuers[holder.adapterPosition]
            )
        }
    }

    interface IssuerListener {
        fun onIssuerSelected(issuer: MCIIssuer)
    }
}
