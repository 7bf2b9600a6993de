/*
 * Builds a form row with a title, a subtitle, helper text, an optional icon and two divider lines,
 * all set from XML attributes in init. Unlike the header, this row sets the icon and both dividers
 * explicitly to shown or gone, so the layout defaults don't carry through. Callers can then change
 * the texts and the icon visibility, and read the subtitle back.
 */
package kit.merci.components.forms.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.show
import kit.merci.components.forms.R
import kit.merci.components.forms.databinding.MciComponentFormSimpleBinding

class FormSimpleComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = MciComponentFormSimpleBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.FormSimpleComponent, 0, 0)

        try {

            setTitleAndSubtitle(
                array.getString(R.styleable.FormSimpleComponent_fsc_simpleTitle),
                array.getString(R.styleable.FormSimpleComponent_fsc_simpleSubTitle)
            )

            binding.helperTextView.text = array.getString(R.styleable.FormSimpleComponent_fsc_simpleHelperText)

            // The let block ends with a call that returns Unit, so the elvis branch runs only when
            // the resource is -1 (no icon given); in that case the icon view is hidden.
            array.getResourceId(R.styleable.FormSimpleComponent_fsc_simpleIcon, -1)
                .takeIf { it != -1 }
                ?.let {
                    binding.iconView.show()
                    binding.iconView.setImageResource(it)
                }
                ?: binding.iconView.makeGone()

            // The top line defaults to hidden: it is shown only when the attribute is true and
            // otherwise made gone.
            array.getBoolean(R.styleable.FormSimpleComponent_fsc_simpleShowTopLine, false)
                .let {
                    if (it) {
                        binding.topLine.show()
                    } else {
                        binding.topLine.makeGone()
                    }
                }

            // The takeIf predicate ignores the view and only reads the attribute, which defaults
            // to true. When the attribute is false, takeIf yields null and makeGone runs, so the
            // bottom line is hidden only on an explicit false.
            binding.bottomLine.takeIf {
                array.getBoolean(R.styleable.FormSimpleComponent_fsc_simpleShowBottomLine, true)
            }
                ?.show()
                ?: binding.bottomLine.makeGone()

        } finally {
            array.recycle()
        }
    }

    fun setTitle(title: CharSequence?) {
        binding.titleView.text = title
    }

    fun setSubtitle(@StringRes resId: Int) {
        binding.subtitleView.setText(resId)
    }

    fun setSubtitle(subtitle: String?) {
        binding.subtitleView.text = subtitle
    }

    fun setHelperText(text: CharSequence?) {
        binding.helperTextView.text = text
    }

    fun setHelperViewVisibility(visibility: Int) {
        binding.helperTextView.visibility = visibility
    }


    fun setTitleAndSubtitle(header: String?, value: String?) {
        binding.titleView.text = header
        binding.subtitleView.text = value
    }

    /**
     * Returns the CharSequence the subtitle view shows now, whichever setter or attribute put it
     * there.
     */
    fun getSubtitle() = binding.subtitleView.text

    fun setIconVisibility(visibility: Int) {
        binding.iconView.visibility = visibility
    }
}
