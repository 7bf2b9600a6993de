// Stand-in for the spans of the spannable-text library behind p.a.a.d (see d.kt): a(color) is a
// foreground colour span.
package p.a.a

import android.text.style.ForegroundColorSpan

object e {

    @JvmStatic
    fun a(color: Int) = ForegroundColorSpan(color)
}
