/*
 * Shows a form section label, optionally with a divider above and one below. Init sets it up once
 * from XML attributes, and the setText overloads change the label later.
 */
package kit.merci.components.forms.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import foundation.merci.external.util.exts.show
import kit.merci.components.forms.R
import kit.merci.components.forms.databinding.MciComponentFormSectionBinding

class FormSectionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = MciComponentFormSectionBinding.inflate(LayoutInflater.from(context), this, true)

    init {

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.FormSectionComponent, 0, 0)
        try {
            // The dividers are only ever shown here and never hidden, so when the attribute is
            // absent or false each one keeps its visibility from the layout.
            if (array.getBoolean(R.styleable.FormSectionComponent_showTopLine, false)) {
                binding.topLine.show()
            }

            if (array.getBoolean(R.styleable.FormSectionComponent_showBottomLine, false)) {
                binding.bottomLine.show()
            }

            // A missing sectionText attribute gives null, which leaves the label empty.
            binding.textView.text = array.getString(R.styleable.FormSectionComponent_sectionText)
        } finally {
            array.recycle()
        }
    }

    fun setText(text: String?) {
        binding.textView.text = text
    }

    fun setText(@StringRes resId: Int) {
        binding.textView.setText(resId)
    }
}
