/*
 * Receives errors from the migration sheet's action stream and logs them at debug level through
 * MerciLogger.
 */
package kit.merci.digital.account.activationV2.ui

import foundation.merci.external.util.MerciLogger
import io.reactivex.functions.Consumer

internal object MigrationThrowableLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        MerciLogger.debug(throwable = error)
    }
}
