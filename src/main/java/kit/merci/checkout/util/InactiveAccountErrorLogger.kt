/*
 * Debug-logs any error reaching the active-account bottom sheet's action subscription.
 */
package kit.merci.checkout.util

import foundation.merci.external.util.MerciLogger
import io.reactivex.functions.Consumer

internal object InactiveAccountErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) = MerciLogger.debug(throwable = t)
}
