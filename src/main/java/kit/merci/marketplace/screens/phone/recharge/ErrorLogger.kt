/*
 * An RxJava error consumer that only forwards each throwable, possibly null, to the debug logger.
 */
package kit.merci.marketplace.screens.phone.recharge

import foundation.merci.external.util.MerciLogger
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        MerciLogger.debug(t = t)
    }
}
