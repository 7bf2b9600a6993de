/*
 * Error consumer for the camera settings sheet's action stream; it only logs the throwable at
 * debug level.
 */
package kit.merci.digital.account.activationV2.ui.selfie

import foundation.merci.external.util.MerciLogger
import io.reactivex.functions.Consumer

internal object CameraSettingsErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) = MerciLogger.debug(error = t)
}
