package foundation.merci.external.util.exts

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.textfield.TextInputLayout
import foundation.merci.external.R

fun TextView.addStrikeThrough() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

fun TextView.removeStrikeThrough() {
    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

/**
 * Tints the drawable with a colour value (not a resource id). It is mutated first, so other
 * drawables loaded from the same resource keep their colour.
 */
fun Drawable.setColorCompat(color: Int) {
    DrawableCompat.setTint(mutate(), color)
}

/**
 * The hint, resting and floating, in the usual hint colour.
 */
fun TextInputLayout.merciDefaultHintTextColor() {
    setHintColor(ContextCompat.getColor(context, R.color.merciHintDefault))
}

/**
 * The hint, resting and floating, in the error colour, to point at the field that failed.
 */
fun TextInputLayout.merciErrorHintTextColor() {
    setHintColor(ContextCompat.getColor(context, R.color.merciHintError))
}

private fun TextInputLayout.setHintColor(color: Int) {
    val colors = ColorStateList.valueOf(color)
    defaultHintTextColor = colors
    hintTextColor = colors
}
