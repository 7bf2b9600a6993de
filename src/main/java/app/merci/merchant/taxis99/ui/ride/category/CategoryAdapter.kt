/*
 * Shows a list of ride categories as rows with a name, an optional type image and a colored
 * lowest-fare price, and reports taps on a row to a listener. The selection itself is not kept
 * here: each row reads RideStore.selectedCategory when it is bound, so the caller must rebind rows
 * after the selection changes for the fading to update.
 */
package app.merci.merchant.taxis99.ui.ride.category

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.merci.generated.ids.ColorIds
import app.merci.generated.ids.TaxiStrings
import app.merci.generated.ids.binding.MciItemCarCategoryBinding
import app.merci.merchant.taxis99.data.model.Category
import app.merci.merchant.taxis99.ui.ride.RideStore

/**
 * Holds a fixed list, so getItemCount and positions always refer to the list passed in; the
 * adapter itself never changes it.
 */
class CategoryAdapter(
    private val categories: List<Category>,
    private val clickListener: CategoryClickListener
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = MciItemCarCategoryBinding.inflate(inflater, parent, false)
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    interface CategoryClickListener {
        fun onCategoryClick(category: Category)
    }

    inner class CategoryViewHolder(
        private val binding: MciItemCarCategoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets every view of the row from the category, because a recycled holder still carries
         * the previous row's values.
         */
        fun bind(category: Category) {
            binding.categoryTextView.text = category.name
            // the selected category is shown fully opaque, the others faded
            itemView.alpha = if (category.id == RideStore.selectedCategory?.id) {
                1.0f
            } else {
                0.2f
            }
            category.type?.apply {
                binding.categoryImageView.setImageResource(this.drawableId)
            }

            // For example, currencyCode "BRL" and lowerFare 12.5 give "BRL 12.5", which is the
            // substring to be colored.
            val textValue = "${category.currencyCode} ${category.lowerFare}"
            val value = SpannableString(textValue).apply {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            itemView.context,
                            ColorIds.firstColorId
                        )
                    ),
                    0,
                    textValue.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // getString formats through String.format, which turns the Spannable argument into
            // plain text and drops its span, so the color has to be applied again below.
            val priceText = itemView.context.getString(
                TaxiStrings.priceFormat, value
            )
            // For example, if the format gave "from BRL 12.5", start is 5 and the span covers 5 to
            // 13; only the first occurrence is colored.
            val start = priceText.indexOf(textValue)
            binding.priceTextView.text = SpannableString(priceText).apply {
                // A negative start means the fare text is not found in the formatted string, so
                // the price is shown uncolored.
                if (start >= 0) {
                    value.getSpans(0, value.length, ForegroundColorSpan::class.java).forEach {
                        setSpan(it, start, start + value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            // The lambda captures this row's category, so a rebind replaces the listener and taps
            // report the current item.
            binding.root.setOnClickListener { clickListener.onCategoryClick(category) }
        }
    }
}
