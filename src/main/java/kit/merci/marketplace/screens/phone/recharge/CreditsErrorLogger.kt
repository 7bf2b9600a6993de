/*
 * Logs errors from the credits sheet's dismissal stream at debug level through MerciLogger instead
 * of raising them.
 */
package kit.merci.marketplace.screens.phone.recharge

import foundation.merci.external.util.MerciLogger
import io.reactivex.functions.Consumer

internal object CreditsErrorLogger : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        MerciLogger.debug(throwable = err)
    }
}
