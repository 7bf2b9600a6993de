/*
 * Base fragment for camera screens: a subclass calls initCamera once its view exists, and the
 * layout must contain R.id.cameraView. initCamera builds a Fotoapparat camera that center-crops
 * into that view. onStart starts the camera and onStop stops it, so a camera created after onStart
 * runs only from the next onStart.
 */
package kit.merci.digital.account.activationV2.ui

import androidx.fragment.app.Fragment
import app.modules.digital.account.activation.R
import app.ui.mapping.register.selectFirstAtLeast
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.selector.ResolutionSelector
import io.fotoapparat.selector.back
import io.fotoapparat.selector.external
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.front
import io.fotoapparat.view.CameraView

open class DigitalAccountActivationBaseCameraFragment : Fragment() {

    /**
     * Readable by subclasses but assigned only by initCamera.
     */
    var camera: Fotoapparat? = null
        private set

    fun initCamera(
        lensPosition: io.fotoapparat.selector.LensPositionSelector,
        pictureResolution: ResolutionSelector
    ) {
        val configuration = CameraConfiguration(
            pictureResolution = pictureResolution
        )
        camera = Fotoapparat(
            context = requireContext(),
            view = requireView().findViewById<CameraView>(R.id.cameraView),
            lensPosition = lensPosition,
            scaleType = ScaleType.CenterCrop,
            cameraConfiguration = configuration,
            // camera errors are ignored
            cameraErrorCallback = { }
        )
    }

    override fun onStart() {
        super.onStart()
        // Before initCamera the camera is null and nothing starts.
        camera?.start()
    }

    override fun onStop() {
        stopCamera()
        super.onStop()
    }

    private fun stopCamera() {
        camera?.stop()
    }

    companion object Presets {
        /**
         * Prefers the back lens, then front, then external.
         */
        val primarySelector = firstAvailable(back(), front(), external())
        /**
         * Prefers the front lens, then back, then external.
         */
        val secondarySelector = firstAvailable(front(), back(), external())

        val resolutionSelector = selectFirstAtLeast(786432)
    }
}
