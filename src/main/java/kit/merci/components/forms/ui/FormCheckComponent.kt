/*
 * Inflates a row with a text view, an image view and a bottom line, and lets callers show, hide or
 * toggle the image. The text and the initial visibility of the image and the line come from the
 * FormCheckComponent XML attributes, with both visibilities defaulting to false. After
 * construction, only the image can be changed, through the public methods, which all act on the
 * binding's image view.
 */
package kit.merci.components.forms.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import foundation.merci.external.util.exts.isVisible
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import kit.merci.components.forms.R
import kit.merci.components.forms.databinding.MciComponentFormCheckBinding

class FormCheckComponent: ConstraintLayout {

    private val binding: MciComponentFormCheckBinding

    /**
     * Both shorter constructors chain into the three-argument one, which does all the inflation
     * and attribute reading.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflated with attach set to true, so the layout's views become children of this
        // ConstraintLayout before the attributes are applied.
        binding = MciComponentFormCheckBinding.inflate(LayoutInflater.from(context), this, true)

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.FormCheckComponent, 0, 0)
        try {
            binding.textView.text = typedArray.getString(R.styleable.FormCheckComponent_text)
            binding.imageView.makeVisibleOrInvisible {
                typedArray.getBoolean(
                    R.styleable.FormCheckComponent_showCheck,
                    false
                )
            }

            binding.bottomLine.makeVisibleOrInvisible {
                typedArray.getBoolean(
                    R.styleable.FormCheckComponent_showLine,
                    false
                )
            }
        } finally {
            typedArray.recycle()
        }
    }

    fun showImage() {
        binding.imageView.makeVisible(this)
    }

    fun isImageVisible() = binding.imageView.isVisible

    fun isImageHidden() = isImageVisible().not()

    fun toggleImage() {
        // Passes the negation of the current visibility, so each call flips the image between
        // shown and not shown.
        binding.imageView.makeVisibleOrInvisible(this) { binding.imageView.isVisible.not() }
    }

    fun hideImage() {
        binding.imageView.makeInvisible(this)
    }
}
