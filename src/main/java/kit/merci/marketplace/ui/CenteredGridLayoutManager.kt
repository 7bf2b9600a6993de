package kit.merci.marketplace.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Esta classe faz com que o RecycleView seja "centralizado" assim, se nós temos mais
 * de uma coluna de itens e nenhum deles ocupe a linha inteira, nós teremos eles centralizados
 */
class CenteredGridLayoutManager(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
) : GridLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    private var containerWidth = 0

    override fun getPaddingLeft(): Int {
        containerWidth = width
        // Fixed width per item, in the same units as containerWidth.
        val itemSize = 231
        val necessarySize: Int = itemSize * spanCount
        // When the columns fill or overflow the width, the declared padding is kept.
        if (necessarySize >= containerWidth) { // não há espaço para padding
            return super.getPaddingLeft()
        }
        val iOnly = containerWidth / (spanCount.toFloat() + 1)
        val collectiveSpace = spanCount.toFloat() * itemSize
        val juntos = collectiveSpace / (spanCount.toFloat() + 1)
        // Equals (containerWidth - spanCount * itemSize) / (spanCount + 1), the free width split
        // evenly around the columns. E.g. width 1000 and 3 spans: (1000 - 693) / 4 = 76.75,
        // rounded to 77.
        val result = iOnly - juntos
        return Math.round(result)
    }

    override fun getPaddingRight(): Int {
        // Mirrors the left padding so the columns sit centered.
        return paddingLeft
    }
}
