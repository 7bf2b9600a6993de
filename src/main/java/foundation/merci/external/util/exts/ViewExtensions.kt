/*
 * Extension helpers for Android views. They cover visibility changes, the soft keyboard on
 * EditText, click handling, SDK level checks and rendering a view to a bitmap. The
 * makeVisibleOrGone, makeVisibleOrInvisible and makeVisibleIfBlankOtherwiseGone helpers route
 * through makeVisible, makeGone and makeInvisible. Those animate only when a parent group is
 * passed and kitKatOrGreater holds. The Rx-based helpers add their subscriptions to a caller-owned
 * CompositeDisposable, so disposing it stops throttled clicks and pending delayed keyboard
 * requests.
 */
package foundation.merci.external.util.exts

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.google.android.material.textfield.TextInputLayout

import foundation.merci.external.R
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.view.TimedClickListener

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import java.util.concurrent.TimeUnit

import io.reactivex.Single

import org.jetbrains.anko.dip

/**
 * Returns the text as a String, or null when text is null.
 */
fun EditText.charSequence(): CharSequence? = text?.toString()

/**
 * Each call adds another decoration drawing one-dip dividers in transparentBlack12, and adds a
 * divider after the last item only when showLastDivider is true.
 */
fun RecyclerView.defaultItemDecoration(showLastDivider: Boolean = false) {

    val builder = HorizontalDividerItemDecoration.Builder(this.context)
            .color(ContextCompat.getColor(context, R.color.transparentBlack12))
            .size(context.dip(1))

    if (showLastDivider) {
        builder.showLastDivider()
    }

    this.addItemDecoration(builder.build())
}

/**
 * GONE frees the view's layout space, while hide uses INVISIBLE and keeps it.
 */
fun View.gone() {
    this.visibility = View.GONE
}

fun View.hide() {
    this.visibility = View.INVISIBLE
}

fun EditText.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // HIDE_IMPLICIT_ONLY asks the input method to close only a keyboard that was not opened
    // explicitly, so a keyboard shown with SHOW_FORCED can stay up.
    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

val View.isGone: Boolean
    get() = visibility == View.GONE

val View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun jellyBeanMR2OrGreater(): Boolean = Build.VERSION.SDK_INT >= 18

fun kitKatOrGreater(): Boolean = Build.VERSION.SDK_INT >= 19

/**
 * On API 19, both kitKatOrLess and kitKatOrGreater return true.
 */
fun kitKatOrLess(): Boolean = Build.VERSION.SDK_INT <= 19

fun lessThanLollipop(): Boolean = Build.VERSION.SDK_INT < 21

fun lollipopOrGreater(): Boolean = Build.VERSION.SDK_INT >= 21

/**
 * The transition must begin on the parent before the property changes so that the change is
 * animated; with no group, the state switches at once.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
fun View.makeDisabled(viewGroup: ViewGroup? = null) {
    if (kitKatOrGreater() && viewGroup != null) {
        TransitionManager.beginDelayedTransition(viewGroup)
    }
    this.isEnabled = false
}

@TargetApi(Build.VERSION_CODES.KITKAT)
fun View.makeEnable(viewGroup: ViewGroup? = null) {
    if (kitKatOrGreater() && viewGroup != null) {
        TransitionManager.beginDelayedTransition(viewGroup)
    }
    this.isEnabled = true
}

@TargetApi(Build.VERSION_CODES.KITKAT)
fun View.makeGone(viewGroup: ViewGroup? = null) {
    if (kitKatOrGreater() && viewGroup != null) {
        TransitionManager.beginDelayedTransition(viewGroup)
    }
    this.visibility = View.GONE
}

@TargetApi(Build.VERSION_CODES.KITKAT)
fun View.makeInvisible(viewGroup: ViewGroup? = null) {
    if (kitKatOrGreater() && viewGroup != null) {
        TransitionManager.beginDelayedTransition(viewGroup)
    }
   this.visibility = View.INVISIBLE
}

@TargetApi(Build.VERSION_CODES.KITKAT)
fun View.makeVisible(viewGroup: ViewGroup? = null) {
    if (kitKatOrGreater() && viewGroup != null) {
        try {
            TransitionManager.beginDelayedTransition(viewGroup)
        } catch (e: Exception) {
            // a failed transition must not keep the view hidden
        }
    }
    this.visibility = View.VISIBLE
}

fun View.makeVisibleIfBlankOtherwiseGone(viewGroup: ViewGroup? = null, text: String?) {
    // An empty or null text makes the view VISIBLE, and any other text makes it GONE; for example
    // "" shows it and "a" removes it.
    if (text.isNullOrEmpty()) {
        makeVisible(viewGroup)
    } else makeGone(viewGroup)
}

fun View.makeVisibleOrGone(viewGroup: ViewGroup? = null, condition: () -> Boolean) {
    // The condition lambda is evaluated once per call.
    if (condition()) {
        this.makeVisible(viewGroup)
    } else this.makeGone(viewGroup)
}

fun View.makeVisibleOrInvisible(viewGroup: ViewGroup? = null, condition: () -> Boolean) {
    if (condition()) {
        this.makeVisible(viewGroup)
    } else this.makeInvisible(viewGroup)
}

fun marshmallowOrGreater(): Boolean = Build.VERSION.SDK_INT >= 23

/**
 * This is true only on API 26, not on 27 or later.
 */
fun oreo(): Boolean = Build.VERSION.SDK_INT == 26

fun oreoOrGreater(): Boolean = Build.VERSION.SDK_INT >= 26

fun pieOrGreater(): Boolean = Build.VERSION.SDK_INT >= 28

fun qOrGreater(): Boolean = Build.VERSION.SDK_INT >= 29

fun EditText.requestFocusAndShowKeyboard(implicit: Boolean = false) {
    this.requestFocus()

    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // Only the implicit path targets this view; the other path toggles the keyboard's current
    // state through SHOW_FORCED.
    if (implicit) {
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    } else imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

/**
 * Special extension used in rx setOnClick scope to trigger action
 * with throttling precondition to eliminate multiple collisions.
 */

@SuppressLint("CheckResult")
fun View.setOnClickWithThrottle(disposable: io.reactivex.disposables.CompositeDisposable, action: View.() -> Unit) {
    // throttleFirst passes the first click of each 700 ms window and drops the rest, so taps at 0,
    // 300 and 800 ms run the action at 0 and 800.
    val clicks = com.jakewharton.rxbinding2.view.RxView.clicks(this)
            .throttleFirst(700L, TimeUnit.MILLISECONDS)
            .subscribe { action(this) }
    disposable.add(clicks)
}

fun View.setTimedClickListener(listener: TimedClickListener) {
    // Setting this listener replaces any click listener the view already had.
    setOnClickListener(listener)
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun EditText.showKeyboard() {
    this.requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // A hideFlags value of 0 means no hide condition is given to the toggle.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

fun EditText.showKeyboardForced() {
    // Posting defers focus and the keyboard request to the view's message queue, after the current
    // work such as attaching or layout.
    this.post {
        this.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }
}

fun EditText.showKeyboardImplicit() {
    this.post {
        this.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun EditText.showKeyboardImplicitDelayed(delayMs: Long, disposables: io.reactivex.disposables.CompositeDisposable) {
    // The emitted 1 only carries timing. delay runs on a background scheduler by default, so
    // observeOn moves the focus and IME calls back to the main thread, and disposing the composite
    // before the delay ends cancels them.
    val subscription = Single.just(1)
            .delay(delayMs, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                this.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }, {
                // Errors are only logged, and the keyboard request is dropped.
                MerciLogger.debug(exception = it)
            })
    disposables.add(subscription)
}

/**
 * Same result as charSequence but typed as String.
 */
fun EditText.string() = text?.toString()

fun View.toBitmap(): Bitmap {

    // Zero specs are UNSPECIFIED, so the view takes its preferred size regardless of any parent;
    // it must measure to a non-zero width and height, since createBitmap rejects zero dimensions.
    measure(0, 0)

    layout(0, 0, this.measuredWidth, this.measuredHeight)

    val bitmap = Bitmap.createBitmap(this.measuredWidth, this.measuredHeight, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)

    canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN)

    val bgDrawable = this.background
    if (bgDrawable != null) {
        bgDrawable.draw(canvas)
    }

    this.draw(canvas)

    return bitmap
}

fun TextInputLayout.update(isValid: Boolean, initiatedByUser: Boolean, @StringRes errorStrRes: Int) {
    // A valid state always clears the error. An invalid state sets the message only when
    // initiatedByUser is true; otherwise any earlier error is left as it was.
    if (isValid) {
        this.error = null
    } else if (initiatedByUser) {
        this.context?.let { this.error = it.getString(errorStrRes) }
    }
}

/**
 * Adapts a plain lambda to the overload above by overriding performClick to run it.
 */
fun View.setTimedClickListener(action: () -> Unit) {
    this.setTimedClickListener(object : TimedClickListener() {
        override fun performClick() {
            action()
        }
    })
}
