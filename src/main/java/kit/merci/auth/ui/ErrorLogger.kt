package kit.merci.auth.ui

import foundation.merci.external.util.MerciLogger
import m.c.w.e

/**
 * Handles errors from the bottom sheet action subscription by logging them at debug level.
 */
internal object ErrorLogger : e<Throwable> {

    override fun accept(error: Throwable) {
        MerciLogger.debug(throwable = error)
    }
}
