/*
 * Shows issuers for a two-column grid, using the same tinted card and Glide icon as the issuer
 * list plus the issuer name. Each item's container width is computed from the totalWidth, gap and
 * padding passed to the constructor. The width is set once per holder in onCreateViewHolder, so
 * every later bind reuses it. A tap sends the issuer at the holder's current position to the
 * IssuerGridListener.
 */
package kit.merci.account.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import foundation.merci.external.data.model.MCIIssuer
import kit.merci.account.R
import kit.merci.account.ui.holder.IssuerGridViewHolder

class IssuerGridAdapter(
    private val issuers: List<MCIIssuer>,
    private val totalWidth: Int,
    private val gap: Int,
    private val padding: Int,
    private val delegate: IssuerGridListener
) : RecyclerView.Adapter<IssuerGridViewHolder>() {

    interface IssuerGridListener {
        fun onIssuerSelected(issuer: MCIIssuer)
    }

    // Sizes the item so that two columns fit into the given width
    private fun setItemWidth(
        layout: ConstraintLayout
    ) {
        val itemWidth = layout.layoutParams
        // Integer arithmetic: totalWidth 1080, gap 16 and padding 32 give 540 - 16 - 16 = 508; the
        // units are whatever the caller passes in.
        itemWidth.width = (totalWidth / 2) - gap - (padding / 2)
        // Assigning layoutParams again makes the view pick up the changed width.
        layout.layoutParams = itemWidth
    }

    override fun onBindViewHolder(vh: IssuerGridViewHolder, position: Int) {
        val issuer = issuers[position]
        // This fallback covers only a background string that cannot be parsed; a missing one uses
        // the fixed string below.
        var color = Color.GRAY
        try {
            color = Color.parseColor(
                issuer.ui?.backgroundColor ?: "#DADADA"
            )
        } catch (ex: IllegalArgumentException) {
            // invalid color string: keep the gray default
        }
        vh.card.setCardBackgroundColor(color)
        vh.name.text = issuer.name
        Glide.with(vh.icon)
            .load(issuer.iconUrl)
            .into(vh.icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssuerGridViewHolder {
        val itemView = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.item_issuer_grid, parent, false)
        val viewHolder = IssuerGridViewHolder(itemView)
        // Done at creation rather than at bind because the width depends only on constructor
        // values, not on the issuer.
        setItemWidth(viewHolder.container)
        viewHolder.itemView.setOnClickListener(
            IssuerGridClickListener(viewHolder)
        )
        return viewHolder
    }

    override fun getItemCount() = issuers.size

    private inner class IssuerGridClickListener(
        private val holder: IssuerGridViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            delegate.onIssuerSelected(
                issuers[holder.adapterPosition]
            )
        }
    }
}
