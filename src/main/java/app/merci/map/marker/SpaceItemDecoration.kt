package app.merci.map.marker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves bottomSpace pixels under every item and leftSpace pixels before it, so items in a
 * horizontal list stand apart.
 */
class SpaceItemDecoration(
    private val bottomSpace: Int,
    private val leftSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = bottomSpace
        outRect.left = leftSpace
    }
}
