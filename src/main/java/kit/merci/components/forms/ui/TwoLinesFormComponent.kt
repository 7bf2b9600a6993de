package kit.merci.components.forms.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kit.merci.components.forms.R
import kit.merci.components.forms.databinding.MciComponentFormSingleLineBinding

/**
 * A row of two lines: a title over a value, with a bottom line.
 */
class TwoLinesFormComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = MciComponentFormSingleLineBinding.inflate(LayoutInflater.from(context), this, true)

    // Shows the first line in the primary colour.
    fun tintText() {
        binding.titleView.setTextColor(ContextCompat.getColor(context, R.color.primaryColour))
    }

    fun setTexts(title: String?, value: String?) {
        binding.titleView.text = title
        binding.subtitleView.text = value
    }

    // The title comes from a string resource, the value as it is given.
    fun setMixedTexts(@StringRes title: Int, value: String?) {
        binding.titleView.setText(title)
        binding.subtitleView.text = value
    }
}
