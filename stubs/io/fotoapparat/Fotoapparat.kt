// Stand-in for Fotoapparat's camera entry point, which no registry here serves: only the
// constructor, start, stop and takePicture that the app calls. There is no camera device behind it
// (the test host has none): start() reports a CameraException to the error callback, and every
// picture comes back as "no picture taken" (see PhotoResult).
package io.fotoapparat

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.exception.camera.CameraException
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.view.CameraView

@Suppress("UNUSED_PARAMETER")
class Fotoapparat(
    context: Context,
    view: CameraView,
    lensPosition: LensPositionSelector,
    scaleType: ScaleType,
    cameraConfiguration: CameraConfiguration,
    private val cameraErrorCallback: (CameraException) -> Unit
) {

    /** Opening a camera fails, as no camera exists: the error callback gets it on the main thread. */
    fun start() {
        Handler(Looper.getMainLooper()).post {
            cameraErrorCallback(CameraException("No camera device is available"))
        }
    }

    /** Nothing was opened, so there is nothing to release. */
    fun stop() {}

    /** A result that never holds a picture. */
    fun takePicture(): PhotoResult = PhotoResult()
}
