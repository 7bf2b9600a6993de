package foundation.merci.external.util

import android.util.Log

/**
 * The app's debug log, over android.util.Log. Callers name the throwable in several ways
 * (throwable, exception, error, cause, t, e); all of them are logged the same way.
 */
object MerciLogger {

    private const val TAG = "Merci"

    /**
     * Logs the message (built only here) and the first throwable given. A call with neither logs
     * nothing.
     */
    fun debug(
        tag: String = TAG,
        throwable: Throwable? = null,
        exception: Throwable? = null,
        error: Throwable? = null,
        cause: Throwable? = null,
        t: Throwable? = null,
        e: Throwable? = null,
        message: (() -> String)? = null
    ) {
        val thrown = throwable ?: exception ?: error ?: cause ?: t ?: e
        val text = message?.invoke() ?: thrown?.message ?: thrown?.javaClass?.name ?: return
        if (thrown != null) {
            Log.d(tag, text, thrown)
        } else {
            Log.d(tag, text)
        }
    }
}
