package kit.merci.marketplace.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view cut at maxLines that ends its last shown line with its own ellipsis (setEllipsis)
 * in place of the cut text, and tells whether the whole text fits.
 */
class EllipsizingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var ellipsis: CharSequence = "\u2026"
    private var fullText: CharSequence? = null
    private var cutting = false

    fun setEllipsis(value: CharSequence) {
        ellipsis = value
        requestLayout()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!cutting) fullText = text
        super.setText(text, type)
    }

    override fun setMaxLines(maxLines: Int) {
        fullText?.let { if (!cutting) super.setText(it, BufferType.NORMAL) }
        super.setMaxLines(maxLines)
    }

    /** True when the whole text is shown within maxLines. */
    fun isFullyDisplayed(): Boolean {
        val full = fullText ?: return true
        return text.toString() == full.toString() && (layout?.lineCount ?: 0) <= maxLines
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val layout = layout ?: return
        val full = fullText ?: return
        if (maxLines <= 0 || layout.lineCount <= maxLines || text.toString() != full.toString()) return
        // Keeps the text up to the end of the last allowed line, less room for the ellipsis.
        val end = (layout.getLineEnd(maxLines - 1) - ellipsis.length).coerceAtLeast(0)
        cutting = true
        text = android.text.SpannableStringBuilder(full.subSequence(0, end)).append(ellipsis)
        cutting = false
    }
}
