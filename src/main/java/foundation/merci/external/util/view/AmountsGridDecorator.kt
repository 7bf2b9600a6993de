package foundation.merci.external.util.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.R
import foundation.merci.external.data.model.MCIVoucher

/**
 * Spaces the voucher amounts grid: the preset amounts sit in equal columns with the same gap
 * between them, and the custom value option (a full row) gets no side space. The first row is
 * firstRowTopSpacing below the top; the other rows are one gap apart.
 */
class AmountsGridDecorator(
    context: Context?,
    private var voucher: MCIVoucher?,
    private val firstRowTopSpacing: Int =
        context?.resources?.getDimensionPixelSize(R.dimen.amounts_grid_top_spacing) ?: 0
) : RecyclerView.ItemDecoration() {

    private val spacing = context?.resources?.getDimensionPixelSize(R.dimen.amounts_grid_spacing) ?: 0

    /**
     * The custom value option is found through the voucher, so set the new one before the grid
     * redraws.
     */
    fun setVoucher(voucher: MCIVoucher?) {
        this.voucher = voucher
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: DEFAULT_SPAN_COUNT
        val row = position / spanCount
        val top = if (row == 0) firstRowTopSpacing else spacing

        if (voucher?.isCustomValueOption(position) == true) {
            outRect.set(0, top, 0, 0)
            return
        }
        // Each cell gives up the same total width, so every column keeps the same item width: with
        // 3 columns and a 12 px gap, the columns get (0, 8), (4, 4) and (8, 0).
        val column = position % spanCount
        val left = column * spacing / spanCount
        val right = spacing - (column + 1) * spacing / spanCount
        outRect.set(left, top, right, 0)
    }

    private companion object {
        const val DEFAULT_SPAN_COUNT = 3
    }
}
