/*
 * Builds a form header row by inflating its layout into this ConstraintLayout and then setting it
 * up once from XML attributes (chevron, left icon, title, subtitle) in init. After that, callers
 * change the texts, colours, strike-through and visibility through the setters. The three colour
 * fields are loaded once from colour resources and are the only state the methods share. highlight
 * and resetColors switch the subtitle and the underline between those colours, so a caller can
 * toggle the pair any number of times.
 */
package kit.merci.components.forms.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import foundation.merci.external.util.exts.addStrikeThrough
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import foundation.merci.external.util.exts.removeStrikeThrough
import kit.merci.components.forms.R
import kit.merci.components.forms.databinding.MciComponentFormHeaderBinding

class FormHeaderComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    private val binding = MciComponentFormHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These hold -1 only until init replaces them with resolved colours; highlight and resetColors
     * read them, so those calls are valid only after construction.
     */
    private var chevronColor: Int = -1
    private var highlightColor: Int = -1
    private var lineColor: Int = -1

    init {
        chevronColor = ContextCompat.getColor(context, R.color.primaryColour)
        highlightColor = ContextCompat.getColor(context, R.color.secondaryTextColour)
        lineColor = ContextCompat.getColor(context, R.color.lineColour)

        // The attributes are read with no default style attribute or resource, so only values from
        // the XML tag or the theme apply; the finally block recycles the array even if a read
        // throws.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.FormHeaderComponent, 0, 0)

        try {
            if (array.getBoolean(R.styleable.FormHeaderComponent_hideChevron, false))
                binding.chevronView.makeGone()

            // -1 is the sentinel for an absent icon: the icon view is then neither shown nor given
            // an image and keeps the visibility set in the layout.
            array.getResourceId(R.styleable.FormHeaderComponent_leftIcon, -1)
                .takeIf { it != -1 }
                ?.let {
                    binding.leftIconView.makeVisible()
                    binding.leftIconView.setImageResource(it)
                }

            // Absent string attributes come back null, which clears both text views.
            setTitleAndSubtitle(
                array.getString(R.styleable.FormHeaderComponent_fhc_title),
                array.getString(R.styleable.FormHeaderComponent_fhc_subtitle)
            )
        } finally {
            array.recycle()
        }
    }

    fun setSubtitle(subtitle: String?) {
        binding.subtitleView.text = subtitle
    }

    fun setTitle(title: String?) {
        binding.titleView.text = title
    }

    fun setSubtitle(@StringRes title: Int) {
        binding.subtitleView.setText(title)
    }

    fun setTitle(@StringRes title: Int) {
        binding.titleView.setText(title)
    }

    fun highlight() {
        binding.subtitleView.setTextColor(highlightColor)
        binding.line.setBackgroundColor(highlightColor)
    }

    /**
     * Undoes highlight: the subtitle goes back to the primary colour (held in chevronColor) and
     * the line goes back to the line colour.
     */
    fun resetColors() {
        binding.subtitleView.setTextColor(chevronColor)
        binding.line.setBackgroundColor(lineColor)
    }

    fun setTitleAndSubtitle(header: String?, value: String?) {
        binding.titleView.text = header
        binding.subtitleView.text = value
    }

    fun setAuxiliaryText(text: String?) {
        binding.auxiliaryTextView.text = text
    }

    fun setAuxiliaryTextColor(color: Int) {
        binding.auxiliaryTextView.setTextColor(color)
    }

    fun setAuxiliaryTextStrikeThrough(add: Boolean) = if (add) {
        binding.auxiliaryTextView.addStrikeThrough()
    } else {
        binding.auxiliaryTextView.removeStrikeThrough()
    }

    fun setTitleStrikeThrough(add: Boolean) = if (add) {
        binding.titleView.addStrikeThrough()
    } else {
        binding.titleView.removeStrikeThrough()
    }

    fun setLineVisibility(show: Boolean) {
        binding.line.makeVisibleOrInvisible { show }
    }

    /**
     * Takes a View visibility constant such as View.GONE and overrides whatever the hideChevron
     * attribute set.
     */
    fun setChevronVisibility(visibility: Int) {
        binding.chevronView.visibility = visibility
    }
}
