/*
 * Serves as an Rx error consumer that logs each received throwable at debug level.
 */
package kit.merci.auth.ui

import foundation.merci.external.util.MerciLogger
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        MerciLogger.debug(throwable = error)
    }
}
