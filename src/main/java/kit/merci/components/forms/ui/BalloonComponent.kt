/*
 * Defines a balloon-shaped view with a title, a subtitle and a button, built by inflating its
 * binding into itself. The title, the button text and the accent style can come from XML
 * attributes at construction. After that, callers switch styles and set texts through the public
 * methods, and get the button itself through the button property.
 */
package kit.merci.components.forms.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import kit.merci.components.forms.R
import kit.merci.components.forms.databinding.MciComponentBalloonBinding

class BalloonComponent
@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle) {

    // Passing true as the third argument attaches the inflated views as children of this
    // component.
    private val binding = MciComponentBalloonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.theme
                .obtainStyledAttributes(attrs, R.styleable.BalloonComponent, 0, 0).apply {
                    // The typed array is recycled in finally, so it is released even if reading an
                    // attribute throws.
                    try {
                        binding.titleView.text = getString(R.styleable.BalloonComponent_titleText)
                        binding.button.text = getString(R.styleable.BalloonComponent_buttonText)
                        // A missing or false isAccent leaves the view as inflated;
                        // applyDefaultStyle is not called here.
                        if (getBoolean(R.styleable.BalloonComponent_isAccent, false))
                            applyAccentStyle()
                    } finally {
                        recycle()
                    }
                }

    }

    fun applyAccentStyle() {
        binding.back.setImageResource(R.drawable.ic_balloon_accent_body)
        binding.balloon.setImageResource(R.drawable.ic_balloon_accent_cone)
        binding.button.setTextColor(ContextCompat.getColor(context, R.color.fdv_white))
        binding.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.fdv_white))
    }

    // Undoes exactly what applyAccentStyle changes, the same two images and two text colours;
    // neither method touches the title colour.
    fun applyDefaultStyle() {
        binding.back.setImageResource(R.drawable.ic_balloon_back)
        binding.balloon.setImageResource(R.drawable.ic_balloon_cone)
        binding.button.setTextColor(ContextCompat.getColor(context, R.color.fdv_azul_primario))
        binding.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.fdv_gray))
    }

    val button: MaterialButton
        get() = binding.button

    fun setSubtitle(subtitle: String?) {
        binding.subtitleView.text = subtitle
    }

    fun setTitle(title: String?) {
        binding.titleView.text = title
    }

    fun setSubtitle(@StringRes subtitle: Int) {
        binding.subtitleView.setText(subtitle)
    }

    fun setTitle(@StringRes title: Int) {
        binding.titleView.setText(title)
    }
}
