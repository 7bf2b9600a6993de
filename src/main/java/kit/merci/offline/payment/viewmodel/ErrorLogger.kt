/*
 * Rx error consumer that passes any Throwable to MerciLogger.debug instead of letting it
 * propagate.
 */
package kit.merci.offline.payment.viewmodel

import foundation.merci.external.util.MerciLogger

internal object ErrorLogger : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) {
        MerciLogger.debug(error = e)
    }
}
