/*
 * Quiz introduction screen on the success layout: it shows fixed title, message and button texts
 * with a quiz image, and its button moves on to the quiz categories.
 */
package kit.merci.account.ui

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import auth.quiz.core.R
import foundation.merci.external.ui.success.SuccessFragment
import foundation.merci.external.util.exts.getEmojiByUnicode

@Deprecated("Parece q Acme usará mesmo layout do WhiteLabel")
class MerciQuizIntroFragment: SuccessFragment() {
    override fun buttonClick() {
        findNavController().navigate(R.id.action_quiz_to_categories)
    }

    override fun configUI(view: View) {
        super.configUI(view)
        fill(view, R.string.intro_quiz_title, R.string.bottom_sheet_quiz_message, R.string.want_to_know_more)
        setImage(view, R.drawable.quiz_default_image)
        view.findViewById<TextView>(R.id.titleTextView).apply {
            // Runs after fill so the emoji is appended to the title text that fill has already
            // set.
            text = "${text} ${getEmojiByUnicode(0x1F44A)}"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
