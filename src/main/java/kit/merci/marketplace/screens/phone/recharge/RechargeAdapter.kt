/*
 * Shows each merchant as an icon in a RecyclerView list, reading both the items and the count from
 * PhoneRechargeViewModel. Glide loads each icon on bind, and a tap on a row reports that row's
 * position back to the view model as the selected merchant.
 */
package kit.merci.marketplace.screens.phone.recharge

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.viewmodels.PhoneRechargeViewModel

class RechargeAdapter(
    private val viewModel: PhoneRechargeViewModel,
    private val glideRequestManager: RequestManager
) : RecyclerView.Adapter<ImageViewHolder>() {

    override fun onBindViewHolder(vh: ImageViewHolder, position: Int) {
        // The merchant may be null, and then a null URL is passed straight to Glide; the
        // placeholder covers the view while it loads.
        val merchant = viewModel.getMerchantAt(position)
        glideRequestManager
            .load(merchant?.iconURL)
            .placeholder(Drawables.placeholder)
            .into(vh.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(LayoutIds.merchantItem, parent, false)
        val vh = ImageViewHolder(v)

        // The listener is set once per holder, so it reads adapterPosition at click time rather
        // than capturing the position the holder was created for.
        vh.itemView.setOnClickListener {
            viewModel.selectMerchantAt(vh.adapterPosition)
        }
        return vh
    }

    /**
     * The count comes straight from the view model, so changes there show only after the adapter
     * is notified.
     */
    override fun getItemCount(): Int = viewModel.merchantCount()
}
