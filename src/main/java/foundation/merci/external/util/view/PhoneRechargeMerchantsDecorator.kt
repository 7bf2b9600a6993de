package foundation.merci.external.util.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.R

/**
 * Spaces the grid of phone recharge operators: the same space between items, around the outer
 * edges and between rows.
 */
class PhoneRechargeMerchantsDecorator(context: Context) : RecyclerView.ItemDecoration() {

    private val spacing = context.resources.getDimensionPixelSize(R.dimen.phone_recharge_merchants_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // With 3 columns and 12 px the columns get (12, 4), (8, 8) and (4, 12): 12 px at the
        // edges and 12 px between neighbours, and every cell loses the same width.
        val left = spacing - column * spacing / spanCount
        val right = (column + 1) * spacing / spanCount
        val top = if (position < spanCount) spacing else 0
        outRect.set(left, top, right, spacing)
    }
}
