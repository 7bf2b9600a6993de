/*
 * Shows a text field over a list and narrows the list to items whose title contains the typed
 * text. setupList, or bind which just forwards to it, sets the tap callback, loads the items and
 * watches the field for changes. items holds the full list, and the adapter's shown holds the
 * filtered subset that filter computes.
 */
package kit.merci.components.search.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.search.SearchLayouts
import app.ui.search.SearchStyleable
import app.ui.search.binding.SearchBinding
import app.ui.search.listener.SearchItemListener
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.data.model.contract.SearchableItem
import io.reactivex.disposables.CompositeDisposable

/**
 * A search input over a list: the list shows the items whose title holds the typed text, and a
 * tap on an item hands it to the listener.
 */
class SearchComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = SearchBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = SearchAdapter()
    private var items: List<SearchableItem> = emptyList()

    /**
     * Runs after the property initializers above, so binding and adapter exist and items is
     * already empty before the hint is read.
     */
    init {
        val array = context.theme.obtainStyledAttributes(attrs, SearchStyleable.attrIds, 0, 0)
        try {
            binding.searchInput.hint = array.getString(SearchStyleable.attrIndexZero)
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading the hint throws.
            array.recycle()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    fun <T : SearchableItem> bind(listener: SearchItemListener<T>, items: List<T>, disposables: CompositeDisposable) =
        setupList(listener, items, disposables)

    // The query's subscription goes into disposables, so it ends with the caller's view.
    @Suppress("UNCHECKED_CAST")
    fun <T : SearchableItem> setupList(listener: SearchItemListener<T>, items: List<T>, disposables: CompositeDisposable) {
        // The cast back to T relies on the items coming from the list given here.
        adapter.onSelected = { listener.onItemSelected(it as T) }
        setItems(items)
        // skipInitialValue drops the text the field already holds on subscribe, because setItems
        // has just filtered with it. Each call adds another subscription to disposables.
        disposables.add(RxTextView.textChanges(binding.searchInput).skipInitialValue().subscribe { filter(it.toString()) })
    }

    fun setItems(items: List<SearchableItem>) {
        this.items = items
        // Re-filters with the current text, so new items follow the query already typed.
        filter(binding.searchInput.text.toString())
    }

    // An empty query shows every item.
    private fun filter(query: String) {
        // The query is trimmed, and contains matches an empty string, so an empty or blank query
        // shows everything. The query " pi " matches "Pizza" and "Spice".
        adapter.shown = items.filter { it.title.contains(query.trim(), ignoreCase = true) }
        adapter.notifyDataSetChanged()
    }

    private class SearchAdapter : RecyclerView.Adapter<SearchAdapter.Holder>() {
        var shown: List<SearchableItem> = emptyList()
        var onSelected: (SearchableItem) -> Unit = {}

        override fun getItemCount() = shown.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(SearchLayouts.searchItemLayout, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = shown[position]
            (holder.itemView as TextView).text = item.customTitle ?: item.title
            // The listener captures the item bound at this position and is replaced whenever the
            // row is rebound.
            holder.itemView.setOnClickListener { onSelected(item) }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view)
    }
}
