/*
 * Lists the subcategories that MerchantListViewModel supplies, each row holding a title, a
 * see-more control and a horizontal list of that subcategory's merchants. The item count and each
 * bind ask the view model again rather than keeping a copy. Tapping see more stores the
 * subcategory in ProfileRepository and then posts a default route on the view model's merchant
 * events.
 */
package kit.merci.marketplace.screens.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.util.exts.setTimedClickListener
import foundation.merci.external.util.view.SpaceDecorator
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.state.Route as MerchantRoute
import kit.merci.marketplace.viewmodels.MerchantListViewModel
import org.jetbrains.anko.dip

internal open class SubCategoryAdapter(
    private val context: Context,
    private val viewModel: MerchantListViewModel,
    private val glideRequestManager: RequestManager
) : RecyclerView.Adapter<SubCategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.subCategoryItem, parent, false)
        val viewHolder = SubCategoryViewHolder(view)
        // The layout manager and spacing are set here, once per holder; adding the decoration at
        // bind time would stack another one each time a holder is reused.
        viewHolder.merchantListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val dividerMiddleSpace = context.dip(24)
        val dividerSmallSpace = context.dip(12)
        viewHolder.merchantListView.addItemDecoration(
            SpaceDecorator(
                dividerMiddleSpace,
                dividerSmallSpace
            )
        )
        viewHolder.seeMoreView.setTimedClickListener {
            // The position is read at tap time, and getOrNull turns a stale or out-of-range
            // position into no action. The selection is stored before the route event is posted,
            // so it is already set when the event goes out.
            viewModel.getSubcategories()?.getOrNull(viewHolder.adapterPosition)?.let { subcategory ->
                ProfileRepository.selectedSubCategory = subcategory
                viewModel.merchantEvents.postValue(MerchantRoute.DefaultRoute())
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // Zero rows when the view model returns no subcategories.
        return viewModel.getSubcategories()?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: SubCategoryViewHolder,
        position: Int
    ) {
        val subcategory = viewModel.getSubcategories()?.getOrNull(position)
        if (subcategory != null) {
            holder.titleView.text = subcategory.name
            // A new nested adapter is made on each bind, so a reused holder shows the merchants of
            // its new subcategory.
            holder.merchantListView.adapter = SubCategoryMerchantAdapter(viewModel, subcategory, glideRequestManager)
            // No divider below the last subcategory
            if (position == (itemCount - 1)) {
                holder.dividerView.visibility = View.INVISIBLE
            } else {
                // Both branches are needed because a recycled holder may have been the last row
                // before.
                holder.dividerView.visibility = View.VISIBLE
            }
        }
    }
}
