package app.merci

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the condition holds: answers from the backend arrive on other threads
 * and are handed to the main thread.
 */
fun idleUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

/** The texts a person sees on the activity's screen: shown text views inside the window. */
fun Activity.visibleTexts(): List<String> {
    val texts = ArrayList<String>()
    fun collect(view: View) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }
    collect(window.decorView)
    return texts
}

/**
 * FileProvider keeps each authority's roots in a static cache, and Robolectric gives every test a
 * new data directory: a test that shares files by content URI starts with the cache empty.
 */
fun forgetFileProviderRoots() {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}
