/*
 * Rx error consumer that logs any throwable at debug level, for instance-ID deletion errors.
 */
package app.auth

import foundation.merci.external.util.MerciLogger

import io.reactivex.functions.Consumer

internal object ThrowableLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        MerciLogger.debug(e = throwable)
    }
}
