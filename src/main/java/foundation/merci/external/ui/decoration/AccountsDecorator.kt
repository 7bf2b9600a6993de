package foundation.merci.external.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/**
 * Spacing for a horizontal carousel of account cards, each as wide as the screen less 48dp on each
 * side: the first and last cards get 48dp on their outer side so they can sit centred, and
 * neighbours are 8dp apart. Cards other than the current page are drawn faded.
 */
class AccountsDecorator(context: Context, private val delegate: Delegate) : RecyclerView.ItemDecoration() {

    interface Delegate {
        fun getCurrentPage(): Int
    }

    private val sideSpace = context.dip(48)
    private val halfGap = context.dip(4)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) sideSpace else halfGap
        outRect.right = if (position == state.itemCount - 1) sideSpace else halfGap
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val currentPage = delegate.getCurrentPage()
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            // setAlpha does nothing when the value is unchanged, so this does not redraw again.
            child.alpha = if (parent.getChildAdapterPosition(child) == currentPage) 1f else FADED_ALPHA
        }
    }

    private companion object {
        const val FADED_ALPHA = 0.5f
    }
}
