package kit.merci.auth.ui.signup

import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import app.auth.kit.R
import foundation.merci.external.ui.success.SuccessFragment

class SignUpSuccessFragment : SuccessFragment() {

    // --------------------------------------------------------------------------------
    // OVERRIDES
    // --------------------------------------------------------------------------------

    /**
     * Button is clicked, finish the activity.
     */
    override fun buttonClick() {
        // Finishing the activity ends the sign-up flow; there is no back navigation into it.
        requireActivity().finish()
    }

    /**
     * Set up the success title, message, button text and image.
     *
     * @param view the base view to find component views
     */
    override fun configUI(view: View) {
        // Base configuration runs first, so the texts and image set below replace its defaults.
        super.configUI(view)
        // Setup Text for header and header sub
        view.findViewById<TextView>(R.id.titleTextView).setText(R.string.sign_up_success_title)
        view.findViewById<TextView>(R.id.messageTextView)
            .text = getString(R.string.sign_up_success_message, getString(R.string.sign_up_success_message_arg))
        // Setup button text
        view.findViewById<MaterialButton>(R.id.actionButton)
            .setText(R.string.sign_up_success_button)
        // Setup success icon
        setImage(view, R.drawable.sign_up_success)
    }
}
