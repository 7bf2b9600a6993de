package foundation.merci.external.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.subjects.PublishSubject

/**
 * A TextInputEditText that reports Back while the keyboard is up, for sheets that close with it.
 */
class CustomTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputEditText(context, attrs) {

    var closeScreenOnBack = false
    val onKeyboardHiddenSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Back is never consumed here, so the keyboard still closes; the subject emits only when
     * closeScreenOnBack is set.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyPreIme(keyCode, event)
        }
        if (closeScreenOnBack && event?.action == KeyEvent.ACTION_UP) {
            onKeyboardHiddenSubject.onNext(true)
        }
        return false
    }
}
