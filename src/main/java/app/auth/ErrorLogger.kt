/*
 * Rx error consumer that logs any throwable at debug level, for push-token sync.
 */
package app.auth

import foundation.merci.external.util.MerciLogger

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        MerciLogger.debug(e = throwable)
    }
}
