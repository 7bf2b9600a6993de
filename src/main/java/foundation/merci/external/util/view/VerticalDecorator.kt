package foundation.merci.external.util.view

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a vertical list (values in pixels): left and right beside every item, top above the
 * first, bottom below the last, and spacing between neighbours. A divider, when given, is drawn
 * centred in each gap between neighbours, as tall as its intrinsic height.
 */
class VerticalDecorator(
    private val divider: Drawable?,
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val itemCount = parent.adapter?.itemCount ?: 0
        outRect.set(
            left,
            if (position == 0) top else spacing,
            right,
            if (position == itemCount - 1) bottom else 0
        )
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val height = divider.intrinsicHeight.coerceAtLeast(1)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The gap above each item but the first.
            if (parent.getChildAdapterPosition(child) <= 0) continue
            val gapCentre = child.top - spacing / 2
            divider.setBounds(
                parent.paddingLeft + left,
                gapCentre - height / 2,
                parent.width - parent.paddingRight - right,
                gapCentre - height / 2 + height
            )
            divider.draw(c)
        }
    }
}
