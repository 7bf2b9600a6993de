package foundation.merci.external.util.view

import android.os.SystemClock
import android.view.View

/**
 * Runs performClick at most once per interval, so a double tap opens one screen, not two. Taps
 * within the interval after an accepted one are dropped.
 */
abstract class TimedClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun performClick()

    override fun onClick(v: View?) {
        // elapsedRealtime keeps counting in deep sleep and does not jump with the wall clock.
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < INTERVAL_MS) return
        lastClickTime = now
        performClick()
    }

    private companion object {
        const val INTERVAL_MS = 700L
    }
}
