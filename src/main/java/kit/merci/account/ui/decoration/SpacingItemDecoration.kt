package kit.merci.account.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a horizontal carousel of pages: the first page starts padding from the list's edge, the
 * last ends padding from it, and neighbours are gap apart (values in pixels). The provider tells
 * which page is current.
 */
class SpacingItemDecoration(
    private val pageProvider: CurrentPageProvider,
    private val padding: Int,
    private val gap: Int
) : RecyclerView.ItemDecoration() {

    interface CurrentPageProvider {
        fun getCurrentPage(): Int
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) padding else gap / 2
        outRect.right = if (position == state.itemCount - 1) padding else gap / 2
    }
}
