package foundation.merci.external.util.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a horizontal list: edgeSpace before the first item and after the last, middleSpace
 * between neighbours (values in pixels).
 */
class SpaceDecorator(
    private val edgeSpace: Int,
    private val middleSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val itemCount = parent.adapter?.itemCount ?: 0
        val left = if (position == 0) edgeSpace else middleSpace
        val right = if (position == itemCount - 1) edgeSpace else 0
        outRect.set(left, 0, right, 0)
    }
}
