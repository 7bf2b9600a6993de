package foundation.merci.external.ui.success

import android.view.View
import foundation.merci.external.R

/**
 * A success screen with the generic texts and image; subclasses only say where the button goes.
 */
abstract class DefaultSuccessFragment : SuccessFragment() {

    override fun configUI(view: View) {
        super.configUI(view)
        fill(view, R.string.success_default_title, R.string.success_default_message, R.string.success_default_button)
        setImage(view, R.drawable.foundation_success_image)
    }
}
