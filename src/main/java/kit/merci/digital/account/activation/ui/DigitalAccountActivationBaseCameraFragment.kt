/*
 * Holds a Fotoapparat camera instance that follows the fragment lifecycle. A subclass calls
 * configureCamera once its view exists, because the camera looks up R.id.cameraView through
 * requireView. After that, onStart starts the camera and onStop stops it. Until configureCamera
 * runs the field is null, so both calls do nothing. The companion supplies the lens and resolution
 * selectors that subclasses pass to configureCamera.
 */
package kit.merci.digital.account.activation.ui

import androidx.fragment.app.Fragment
import app.core.digital.account.activation.R
import app.merci.digitalaccount.activation.sheet.selectByThreshold
import io.fotoapparat.Fotoapparat
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.selector.back
import io.fotoapparat.selector.external
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.front
import io.fotoapparat.view.CameraView

open class DigitalAccountActivationBaseCameraFragment : Fragment() {

    private var fotoapparat: Fotoapparat? = null

    override fun onStart() {
        super.onStart()
        fotoapparat?.start()
    }

    override fun onStop() {
        releaseCamera()
        super.onStop()
    }

    private fun releaseCamera() {
        fotoapparat?.stop()
    }

    /**
     * Replaces any earlier instance and uses crop-to-fill scaling. It throws if called before the
     * view is created or while the fragment is detached.
     */
    fun configureCamera(
        lensPosition: (Iterable<LensPosition>) -> LensPosition?,
        pictureResolution: (Iterable<Resolution>) -> Resolution?
    ) {
        val configuration = CameraConfiguration(
            pictureResolution = pictureResolution,
        )
        fotoapparat = Fotoapparat(
            context = requireContext(),
            view = requireView().findViewById<CameraView>(R.id.cameraView),
            lensPosition = lensPosition,
            scaleType = ScaleType.CenterCrop,
            cameraConfiguration = configuration,
            cameraErrorCallback = CameraErrorHandler,
        )
    }

    fun getFotoapparat(): Fotoapparat? {
        return fotoapparat
    }

    companion object {
        /**
         * firstAvailable tries the back camera, then the front, then an external one.
         */
        val primaryLensSelector = firstAvailable(
            back(), front(), external()
        )
        /**
         * Tries the cameras in a different order, starting with the front camera.
         */
        val secondaryLensSelector = firstAvailable(
            front(), back(), external()
        )

        private const val MIN_PIXELS: Int = 786_432
        val resolutionSelector = selectByThreshold(MIN_PIXELS)
    }
}
