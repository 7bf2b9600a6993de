package foundation.merci.external.ui.success

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import foundation.merci.external.R
import foundation.merci.external.arch.base.BaseFragment

/**
 * The end of a flow: an image, a title, a message and one button. Subclasses fill the texts and
 * image in configUI, after calling super, and say in buttonClick where the button goes.
 */
abstract class SuccessFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.foundation_fragment_success

    abstract fun buttonClick()

    override fun configUI(view: View) {
        view.findViewById<MaterialButton>(R.id.actionButton).setOnClickListener { buttonClick() }
    }

    protected fun fill(view: View, @StringRes title: Int, @StringRes message: Int, @StringRes buttonTitle: Int) {
        fill(view, getString(title), getString(message), getString(buttonTitle))
    }

    /**
     * A null text leaves its view empty.
     */
    protected fun fill(view: View, title: String?, message: String?, buttonTitle: String?) {
        view.findViewById<TextView>(R.id.titleTextView).text = title
        view.findViewById<TextView>(R.id.messageTextView).text = message
        view.findViewById<MaterialButton>(R.id.actionButton).text = buttonTitle
    }

    protected fun setImage(view: View, @DrawableRes imageId: Int) {
        view.findViewById<ImageView>(R.id.successImageView).setImageResource(imageId)
    }
}
