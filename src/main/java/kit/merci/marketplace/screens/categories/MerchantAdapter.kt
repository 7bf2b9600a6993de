/*
 * Shows a list of merchants as rows with a round icon, the merchant name and a second line whose
 * text depends on the list type. For category and subcategory lists, binding reads that text from
 * the selected category in ProfileRepository. For popular and favorite lists, it reads it from the
 * synced cache. Row taps go back through the listener passed in.
 */
package kit.merci.marketplace.screens.categories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.sync.FoundationSyncManager
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds

/**
 * The adapter does not change merchants; its size is the item count and its indices are the row
 * positions.
 */
internal class MerchantAdapter(
    private val merchants: List<MCIMerchant>,
    private val showType: MerchantListType,
    private val delegate: OnMerchantClickListener
) : RecyclerView.Adapter<MerchantCategoryViewHolder>() {

    override fun onBindViewHolder(holder: MerchantCategoryViewHolder, position: Int) {
        val merchant = merchants[position]

        // Merchants without an icon URL get the bundled placeholder image
        if (merchant.urls?.icon.isNullOrEmpty()) {
            Glide.with(holder.iconView)
                .load(Drawables.placeholder)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.iconView)
        } else {
            // With an icon URL, the image is circle-cropped, and errorPlaceholder is shown if
            // loading fails.
            Glide.with(holder.iconView)
                .load(merchant.iconURL)
                .apply(RequestOptions().circleCrop())
                .error(Drawables.errorPlaceholder)
                .into(holder.iconView)
        }

        holder.nameTextView.text = merchant.name
        when (showType) {
            MerchantListType.Category -> {
                // Every row gets the same text, the selected category's name; with no selection
                // the line is left empty.
                holder.categoryTextView.text = ProfileRepository.selectedCategory?.name
            }
            MerchantListType.SubCategory -> {
                val subcategories = ProfileRepository.selectedCategory?.getMerchantSubcategories(merchant)
                if (subcategories.isNullOrEmpty()) {
                    holder.categoryTextView.text = ""
                } else {
                    // Joins the names with ", ", so subcategories Food and Drinks give "Food,
                    // Drinks" and a single one gives just its name.
                    var text = ""
                    for (subCategory in subcategories) {
                        if (text.isNotEmpty()) {
                            text += ", "
                        }
                        text += subCategory.name
                    }
                    holder.categoryTextView.text = text
                }
            }
            MerchantListType.Popular, MerchantListType.Favorites -> {
                // Null when the cache holds no value or no category matches the merchant, which
                // leaves the line empty.
                val category = FoundationSyncManager.cacheData.value?.getMerchantCategory(merchant)
                holder.categoryTextView.text = category?.name
            }
        }
    }

    override fun getItemCount(): Int {
        return merchants.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchantCategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.merchantItem, parent, false)
        val viewHolder = MerchantCategoryViewHolder(view)
        // The listener is set once per holder and reads the position at tap time, so it follows
        // whatever merchant a reused holder now shows.
        viewHolder.itemView.setOnClickListener {
            val item = merchants[viewHolder.adapterPosition]
            delegate.onMerchantClick(item)
        }
        return viewHolder
    }

    /**
     * The hosting screen implements this to react to row taps.
     */
    interface OnMerchantClickListener {
        fun onMerchantClick(merchant: MCIMerchant)
    }
}
