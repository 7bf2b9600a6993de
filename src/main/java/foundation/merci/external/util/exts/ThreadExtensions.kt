package foundation.merci.external.util.exts

import android.os.Handler
import android.os.Looper

/**
 * Runs action on the main thread after delayMs. Nothing cancels it, so it runs even if the screen
 * that asked for it is gone.
 */
fun delay(delayMs: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(action, delayMs)
}
