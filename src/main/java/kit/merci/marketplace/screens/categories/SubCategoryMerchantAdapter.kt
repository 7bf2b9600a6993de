/*
 * Fills a subcategory's horizontal strip with merchant tiles showing a name and an icon, loaded
 * through the RequestManager passed in. Each call asks the view model for the merchant list again.
 * A tap hands the merchant to the view model's navigateToMerchant.
 */
package kit.merci.marketplace.screens.categories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import foundation.merci.external.data.model.MCIMerchantSubCategory
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.viewmodels.MerchantListViewModel

internal class SubCategoryMerchantAdapter(
    private val viewModel: MerchantListViewModel,
    private val subcategory: MCIMerchantSubCategory,
    private val glideRequestManager: RequestManager
): RecyclerView.Adapter<SubCategoryMerchantViewHolder>() {
    override fun getItemCount(): Int {
        // Zero when the view model returns null for this subcategory.
        return viewModel.getMerchantsForSubCategory(subcategory)?.size ?: 0
    }

    override fun onBindViewHolder(holder: SubCategoryMerchantViewHolder, position: Int) {
        val merchants = viewModel.getMerchantsForSubCategory(subcategory)
        if (merchants != null) {
            // Indexed directly, so at bind time the list must still hold at least position + 1
            // merchants.
            val merchant = merchants[position]
            holder.nameView.text = merchant.name
            glideRequestManager.load(merchant.iconURL).into(holder.imageView)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubCategoryMerchantViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.subCategoryMerchantItem, parent, false)
        val viewHolder = SubCategoryMerchantViewHolder(view)
        viewHolder.itemView.setOnClickListener {
            // getOrNull makes a tap at a stale or invalid position do nothing.
            viewModel.getMerchantsForSubCategory(subcategory)?.getOrNull(viewHolder.adapterPosition)?.let { merchant ->
                viewModel.navigateToMerchant(merchant)
            }
        }
        return viewHolder
    }

}
