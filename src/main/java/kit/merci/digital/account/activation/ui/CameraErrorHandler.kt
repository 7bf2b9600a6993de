/*
 * Serves as the camera error callback and ignores each reported error.
 */
package kit.merci.digital.account.activation.ui

import io.fotoapparat.exception.camera.CameraException

object CameraErrorHandler : (CameraException) -> Unit {
    override fun invoke(error: CameraException) {}
}
