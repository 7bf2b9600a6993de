/*
 * Passes any RxJava error it receives to the debug logger and does nothing else.
 */
package kit.merci.digital.account.activationV2.ui

import foundation.merci.external.util.MerciLogger
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
  override fun accept(arg: Throwable?) {
    MerciLogger.debug(throwable = arg)
  }
}
