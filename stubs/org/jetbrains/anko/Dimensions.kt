// Stand-in for Anko's dimension helpers (anko-commons Dimensions.kt), which no registry here
// serves: only dip(Int) on a Context, the one form the app calls.
package org.jetbrains.anko

import android.content.Context

/** [value] density-independent pixels in pixels, from the display metrics' density (truncated). */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
