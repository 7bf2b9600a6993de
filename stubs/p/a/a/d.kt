// Stand-in for a small spannable-text library that no registry here serves and whose real name is
// hidden (the app calls it as p.a.a.d / p.a.a.e): d is a SpannableStringBuilder whose e() appends
// text with the given span and b() appends plain text.
package p.a.a

import android.text.SpannableStringBuilder
import android.text.Spanned

class d : SpannableStringBuilder() {

    fun e(text: CharSequence, span: Any): d {
        val start = length
        append(text)
        setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun b(text: CharSequence): d {
        append(text)
        return this
    }
}
