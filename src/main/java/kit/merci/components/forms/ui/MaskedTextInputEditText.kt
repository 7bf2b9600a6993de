package kit.merci.components.forms.ui

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText
import foundation.merci.external.util.MerciLogger
import io.reactivex.subjects.PublishSubject
import kit.merci.components.forms.R

open class MaskedTextInputEditText(
    context: Context,
    attrs: AttributeSet?
) :
    TextInputEditText(context, attrs) {
    /**
     * Masked string that will be apply on the string
     */
    var mask: String? = null
        set(value) {
            // Setting a mask re-formats the current text right away.
            field = value
            applyMask(text)
        }
    var closeScreenOnBack = false
    var debugEnabled = false
        private set
    /**
     * True while applyMask writes text, so the onTextChanged it triggers returns early and does
     * not recurse.
     */
    protected var selfChange = false
    val onKeyboardHiddenSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Return the string get from @link #text without any mask.
     */
    fun getRawText(): String? {
        return stripMask(text)
    }

    /**
     * Returns the index just after the first hash slot in [from, limit) that holds a letter or
     * digit, from + 1 if there is none or no mask, and 0 if there is no text.
     */
    private fun findNextMaskPosition(from: Int, limit: Int): Int {
        mask?.let { mask ->
            text?.let { text: Editable ->
                for (i in from until limit) {
                    if (i >= mask.length) break
                    val m = mask[i]
                    val c = text[i]
                    if (FormSymbols.isHashSymbol(m) && c.isLetterOrDigit()) {
                        return i + 1
                    }
                }
            } ?: return 0
        }
        return from + 1
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.MaskedTextInputEditText)

            mask = attributes.getString(R.styleable.MaskedTextInputEditText_app_mask)
            if (attributes.hasValue(R.styleable.MaskedTextInputEditText_closeScreenOnBack)) {
                closeScreenOnBack = attributes.getBoolean(R.styleable.MaskedTextInputEditText_closeScreenOnBack, false)
            }

            attributes.recycle()
        }
    }

    protected fun logTextChanged(s: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        if (debugEnabled) {
            MerciLogger.debug {
                "MaskedTextInputEditText onTextChanged text: $s selfChange: $selfChange " +
                    "start: $start lengthBefore: $lengthBefore lengthAfter: $lengthAfter"
            }
        }
    }

    /**
     * Method that will apply the [.setMask] on the [.getText]
     * It will triggered when the [MaskedTextInputEditText] is loaded for default value
     * or when the text of the element is changed by user
     * @param source The string being processed
     */
    protected open fun applyMask(source: CharSequence?) {
        // With no text or no mask the text is left untouched.
        if (source.isNullOrEmpty()) return
        val mask = mask
        if (mask.isNullOrEmpty()) return
        selfChange = true
        val result = StringBuilder()
        val length = source.length
        var i = 0
        // Walks the mask, not the source. With slots H H '-' H H (H a hash symbol), "1234" becomes
        // "12-34" and "12-34" stays "12-34", because a literal only consumes the source char when
        // they match. Once the source runs out, nothing more is appended, so "12" has no trailing
        // '-'. Source chars beyond the mask length are dropped.
        mask.forEachIndexed { _, m: Char ->
            if (i >= length) return@forEachIndexed
            val c = source[i]

            when {
                FormSymbols.isHashSymbol(m) -> {
                    if (!c.isLetterOrDigit()) {
                        // A non-alphanumeric char in a hash slot is skipped forward to the next
                        // letter or digit.
                        for (ci in i until length) {
                            val nextChr: Char = source[ci]
                            if (nextChr.isLetterOrDigit()) {
                                result.append(nextChr)
                                i = ci + 1
                                break
                            }
                        }
                    } else {
                        result.append(c)
                        i++
                    }
                }
                else -> {
                    result.append(m)
                    if (c == m) i++
                }
            }
        }
        setText(result)
        selfChange = false
    }

    fun refreshMask() {
        // The length is taken before masking; if it is over 1, the cursor goes to the end.
        val currentLength = text?.length ?: 0
        applyMask(text)
        adjustSelection(currentLength, 0, currentLength)
    }

    /**
     * Method that adjust the selection when user is typing in [.getText]
     * @param start Position of selection
     * @param lengthBefore Text length before typed or deleted char
     * @param lengthAfter Text length after typed or deleted char
     */
    protected fun adjustSelection(start: Int, lengthBefore: Int, lengthAfter: Int) {
        val text = text ?: return
        if (text.isEmpty()) return
        val textLength = text.length
        // Deleting keeps the cursor at start, a multi-char insert such as a paste puts it at the
        // end, and a single typed char jumps past the next filled slot. For example, typing '3'
        // after "12" gives "12-3", and from start 2 the cursor lands at 4.
        setSelection(
            when {
                lengthBefore > lengthAfter -> start
                lengthAfter > 1 -> textLength
                start >= textLength -> textLength
                else -> findNextMaskPosition(start, textLength)
            }
        )
    }

    /**
     * Method that will strip the mask that get from [.setMask] method
     * and return the pure text in the [.getText]
     * @param source The string being processed
     * @return Text returned is the text in [.getText] without any mask
     */
    protected open fun stripMask(source: CharSequence?): String? {
        // Returns null, not the raw text, when the text or the mask is empty.
        if (source.isNullOrEmpty()) return null
        val mask = mask
        if (mask.isNullOrEmpty()) return null
        val result = StringBuilder()
        val length = source.length
        var i = 0
        // Matches by position and assumes the text is already masked: "12-34" with the mask above
        // gives "1234".
        mask.forEachIndexed { _, m: Char ->
            if (i >= length) return@forEachIndexed
            val c = source[i]
            if (FormSymbols.isHashSymbol(m)) {
                result.append(c)
            }
            i++
        }
        return result.toString()
    }

    /**
     * For Back it never calls super and returns false, so the event keeps dispatching. The subject
     * only emits when closeScreenOnBack is set.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyPreIme(keyCode, event)
        }

        if (closeScreenOnBack) {
            onKeyboardHiddenSubject.onNext(true)
        }

        return false
    }

    /**
     * Method that will trigger when the [.getText] text is changed by user
     * This method will do some early return for some filters mentioned in next Listed Conditions:
     * Listed Conditions:
     * - text is nullOrEmpty
     * - selfchange
     * - text is deleted. lengthBefore > lengthAfter
     */
    override fun onTextChanged(s: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        logTextChanged(s, start, lengthBefore, lengthAfter)
        // Deletions are not re-masked, so the user can remove literal characters.
        if (s.isNullOrEmpty() || selfChange || lengthBefore > lengthAfter) {
            if (debugEnabled) {
                MerciLogger.debug { "MaskedTextInputEditText Early return" }
            }
            return
        }
        applyMask(s)
        adjustSelection(start, lengthBefore, lengthAfter)
    }

    /**
     * Placed last so that the mask and closeScreenOnBack initializers run first; earlier, they
     * would overwrite the values read from XML.
     */
    init {
        readAttributes(context, attrs)
    }
}
