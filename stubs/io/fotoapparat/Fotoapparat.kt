// Stand-in for Fotoapparat's camera entry point, which no registry here serves: only the
// constructor, start, stop and takePicture that the app calls. There is no camera device behind it
// (the test host has none): the picture is the image file set in pictureFile, as if the camera had
// taken it. With none set, start() reports a CameraException to the error callback and every
// picture comes back as "no picture taken" (see PhotoResult).
package io.fotoapparat

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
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

    /** Without a picture set, opening a camera fails: the error callback gets it on the main thread. */
    fun start() {
        if (pictureFile != null) return
        Handler(Looper.getMainLooper()).post {
            cameraErrorCallback(CameraException("No camera device is available"))
        }
    }

    /** Nothing was opened, so there is nothing to release. */
    fun stop() {}

    /** The picture in pictureFile, or none. */
    fun takePicture(): PhotoResult = PhotoResult(pictureFile)

    companion object {
        /** The image file (JPEG) the camera "sees"; null: no picture can be taken. */
        @JvmStatic
        var pictureFile: File? = null
    }
}
