package foundation.merci.external.util.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items of a fixed width (itemWidth, in pixels) across spanCount columns: the outer columns
 * sit edgeSpacing from the list's sides, and the width left over is shared equally between the
 * columns, so the gaps between items are all the same.
 */
class EqualSpaceGridDecoration(
    private val spanCount: Int,
    private val itemWidth: Int,
    private val edgeSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return
        // During the first measure pass the list has no width yet, only a measured one.
        val listWidth = (if (parent.width > 0) parent.width else parent.measuredWidth) -
                parent.paddingLeft - parent.paddingRight
        if (listWidth <= 0) return

        val cellWidth = listWidth / spanCount
        val gap = if (spanCount > 1) {
            ((listWidth - 2 * edgeSpacing - spanCount * itemWidth) / (spanCount - 1)).coerceAtLeast(0)
        } else 0
        // Item x in its column's cell, so that items land at edge, edge + item + gap, ...
        val column = position % spanCount
        val itemStart = edgeSpacing + column * (itemWidth + gap)
        val left = (itemStart - column * cellWidth).coerceAtLeast(0)
        val right = (cellWidth - left - itemWidth).coerceAtLeast(0)
        outRect.set(left, 0, right, 0)
    }
}
