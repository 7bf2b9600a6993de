/*
 * Sends Rx subscription errors to MerciLogger at debug level, as the fragment's error consumer.
 */
package kit.merci.digital.account.activation.ui

import foundation.merci.external.util.MerciLogger
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        MerciLogger.debug(throwable = throwable)
    }
}
