/*
 * Shows a compact form row with a title, a subtitle and a bottom divider, set up once from XML
 * attributes in init. Afterwards callers can replace the texts or hide the divider. No method
 * shows the divider again once it is gone.
 */
package kit.merci.components.forms.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import foundation.merci.external.util.exts.makeGone
import kit.merci.components.forms.R
import kit.merci.components.forms.databinding.MciComponentFormSingleLineBinding

class FormSingleLineComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = MciComponentFormSingleLineBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.FormSingleLineComponent, 0, 0)

        try {

            setTitleAndSubtitle(
                array.getString(R.styleable.FormSingleLineComponent_fslc_topTitle),
                array.getString(R.styleable.FormSingleLineComponent_fslc_subtitle)
            )

            // The divider defaults to shown, so only an explicit false in XML hides it.
            if (!array.getBoolean(R.styleable.FormSingleLineComponent_fslc_showBottomLine, true))
                binding.bottomLine.makeGone()

        } finally {
            array.recycle()
        }
    }

    fun setTitle(title: String?) {
        binding.titleView.text = title
    }

    /**
     * Despite its name, this writes the string resource into the title view, not the subtitle.
     */
    fun setText(@StringRes resId: Int) {
        binding.titleView.setText(resId)
    }

    /**
     * Works one way: true hides the line, and false leaves the current visibility unchanged.
     */
    fun hideBottomLine(hideLine: Boolean) {
        if (hideLine) {
            binding.bottomLine.makeGone()
        }
    }

    fun setTitleAndSubtitle(header: String?, value: String?) {
        binding.titleView.text = header
        binding.subtitleView.text = value
    }
}
