/*
 * Shows a fixed list of establishments in a RecyclerView, one row per item with its name, short
 * address and distance. onCreateViewHolder inflates the row layout. onBindViewHolder hands the
 * item at each position to the holder's bind, which fills the three text views and sends row taps
 * to the onItemClick callback.
 */
package kit.merci.offline.payment.ui.main.establishment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import foundation.merci.external.data.model.MCIEstablishment

import kit.merci.offline.payment.R

class EstablishmentAdapter(
    private val establishments: List<MCIEstablishment>
) : RecyclerView.Adapter<EstablishmentAdapter.EstablishmentViewHolder>() {

    /**
     * The default does nothing. The click listener reads this property when a tap happens, so a
     * handler assigned after binding still takes effect.
     */
    var onItemClick: (MCIEstablishment) -> Unit = {}

    inner class EstablishmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(establishment: MCIEstablishment) {
            val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)
            nameTextView.text = establishment.name

            val addressTextView = itemView.findViewById<TextView>(R.id.addressTextView)
            // When there is no address the text is set to null, and the TextView shows nothing.
            addressTextView.text = establishment.address?.shortAddress

            val distanceTextView = itemView.findViewById<TextView>(R.id.distanceTextView)
            distanceTextView.text = establishment.location.distance

            // The listener is replaced on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                onItemClick(establishment)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EstablishmentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_establishment, parent, false)
        return EstablishmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: EstablishmentViewHolder, position: Int) {
        holder.bind(establishments[position])
    }

    override fun getItemCount(): Int = establishments.size
}
