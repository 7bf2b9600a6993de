// Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration, which no registry
// here serves: only the Builder calls the app makes (color, size, margin, showLastDivider,
// visibilityProvider, build). It draws a plain colour line under each item.
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalDividerItemDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    /**
     * Decides per adapter position; true hides the divider under that item.
     */
    fun interface VisibilityProvider {
        fun shouldHideDivider(position: Int, parent: RecyclerView): Boolean
    }

    private val paint = Paint().apply {
        color = builder.color
        style = Paint.Style.FILL
    }
    private val size = builder.size
    private val marginLeft = builder.marginLeft
    private val marginRight = builder.marginRight
    private val showLastDivider = builder.showLastDivider
    private val visibilityProvider = builder.visibilityProvider

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Room is kept below the item only where a divider is drawn.
        if (position != RecyclerView.NO_POSITION && hasDivider(position, parent)) {
            outRect.set(0, 0, 0, size)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + marginLeft
        val right = parent.width - parent.paddingRight - marginRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !hasDivider(position, parent)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line follows the item while it moves (translationY), right below its margin.
            val top = child.bottom + params.bottomMargin + child.translationY.toInt()
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + size).toFloat(), paint)
        }
    }

    private fun hasDivider(position: Int, parent: RecyclerView): Boolean {
        val itemCount = parent.adapter?.itemCount ?: 0
        if (!showLastDivider && position >= itemCount - 1) return false
        return visibilityProvider?.shouldHideDivider(position, parent) != true
    }

    /**
     * The context is what the library takes; nothing here reads it, since colour and size come as
     * values.
     */
    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context?) {
        internal var color: Int = 0
        internal var size: Int = 1
        internal var marginLeft: Int = 0
        internal var marginRight: Int = 0
        internal var showLastDivider: Boolean = false
        internal var visibilityProvider: VisibilityProvider? = null

        fun color(color: Int) = apply { this.color = color }

        /** Height of the line, in pixels. */
        fun size(size: Int) = apply { this.size = size }

        /** Space left free at each end of the line, in pixels. */
        fun margin(leftMargin: Int, rightMargin: Int) = apply {
            marginLeft = leftMargin
            marginRight = rightMargin
        }

        fun showLastDivider() = apply { showLastDivider = true }

        fun visibilityProvider(provider: VisibilityProvider) = apply { visibilityProvider = provider }

        fun build() = HorizontalDividerItemDecoration(this)
    }
}
