package foundation.merci.external.util.view

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * Hides a password with one '*' per character instead of the platform's dots.
 */
class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View?): CharSequence =
        AsteriskSequence(source)

    /**
     * Reads the source on every call, so it always has the field's current length.
     */
    private class AsteriskSequence(private val source: CharSequence) : CharSequence {
        override val length: Int get() = source.length

        override fun get(index: Int): Char = '*'

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            "*".repeat(endIndex - startIndex)

        override fun toString(): String = "*".repeat(length)
    }
}
