/*
 * Captures a selfie when the user taps the preview, checks it for faces and hands the saved image
 * to the activity-scoped view model. A tap takes a picture, scales it with SizeScaler and rotates
 * it upright, then runs FaceDetector on it. Exactly one face leads to onSingleFaceFound, and
 * anything else leads to onFaceRejected. Both paths write a JPEG, record it as the SELFIE image
 * and pop back. The rejection path also sets viewModel.rejected, which onViewCreated resets each
 * time the view is built.
 */
package kit.merci.digital.account.activation.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.merci.digitalaccount.activation.R
import app.ui.forms.binding.CameraPreviewBinding
import app.merci.digitalaccount.activation.face.FaceDetector
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.ImageUtils
import foundation.merci.external.util.exts.hideStatusBar
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.exts.storeBitmap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType
import io.fotoapparat.selector.back
import io.fotoapparat.selector.highestResolution

class DigitalAccountActivationSelfieCameraFragment : DigitalAccountActivationBaseCameraFragment() {

    /**
     * Set in onViewCreated and nulled in onDestroyView, so every use goes through safe calls and
     * quietly does nothing once the view is gone.
     */
    private var binding: CameraPreviewBinding? = null
    private lateinit var imageFaceAnalyzer: FaceDetector

    /**
     * Scoped to the activity, so the image file and rejected flag set here outlive this fragment
     * after popBackStack.
     */
    private val viewModel by activityViewModels<DigitalAccountViewModel> {
        DigitalAccountViewModelFactory(requireActivity().application)
    }

    /**
     * Disposed in onDestroyView, which cancels pending store operations so their callbacks cannot
     * navigate after the view is destroyed.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.hideStatusBar(false)
    }

    override fun onDestroyView() {
        binding = null
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.camera_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cleared on every view creation so a rejection from an earlier attempt does not carry
        // over into this one.
        viewModel.rejected = false

        configureCamera(back(), highestResolution())
        imageFaceAnalyzer = FaceDetector()

        binding = CameraPreviewBinding.bind(view)

        binding?.icon?.setOnClickListener {
            findNavController().popBackStack()
        }

        // Tapping anywhere on the background takes the picture.
        binding?.background?.setOnClickListener {
            analyzeCapturedImage()
        }
    }

    private fun analyzeCapturedImage() {
        // Hidden only by showDefaultError; on success the fragment is popped instead.
        binding?.progress?.show()

        val photoResult = getFotoapparat()?.takePicture()
        // The bitmap is scaled to a height of 768 px with the aspect ratio kept, e.g. 3000x4000
        // becomes 576x768 (scale 0.192).
        val bitmapFuture = photoResult?.toBitmap(SizeScaler)

        bitmapFuture?.apply {
            whenAvailable {
                // The result arrives asynchronously and may come after the fragment is detached,
                // so it is dropped then.
                if (!isAdded) return@whenAvailable

                val bitmap = it?.bitmap

                if (bitmap == null) {
                    showDefaultError()
                } else {
                    // Counter-rotates by the reported rotationDegrees (e.g. 90 becomes -90f) so
                    // detection and the stored file see an upright image.
                    val rotatedBitmap = ImageUtils.rotateImage(bitmap, -it!!.rotationDegrees.toFloat())

                    // Only exactly one face counts as a valid selfie; zero faces, several faces or
                    // a detection failure all take the rejection path.
                    imageFaceAnalyzer.detectFaces(rotatedBitmap).addOnSuccessListener { faces ->
                        when {
                            faces.size == 1 -> onSingleFaceFound(rotatedBitmap)
                            else -> onFaceRejected(rotatedBitmap)
                        }
                    }.addOnFailureListener {
                        onFaceRejected(rotatedBitmap)
                    }
                }
            }
        }
    }

    private fun onSingleFaceFound(bitmap: Bitmap) {
        // Encoding and writing run on the io scheduler and the result returns on the main thread,
        // where navigation must run. Store errors are logged and shown to the user.
        activity?.storeBitmap(bitmap, "documents", Bitmap.CompressFormat.JPEG)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnError { showDefaultError() }
            ?.subscribe({
                val imageFile = it

                // Recorded as the SELFIE image in the shared view model before leaving this
                // screen.
                viewModel.setImageFile(imageFile, DigitalAccountImageType.SELFIE)
                findNavController().popBackStack()
            }, ErrorLogger)
            ?.addTo(disposables)
    }

    /**
     * Mirrors onSingleFaceFound: the image is still stored and handed over, and the only
     * difference is that rejected is set first.
     */
    private fun onFaceRejected(bitmap: Bitmap) {
        viewModel.rejected = true

        activity?.storeBitmap(bitmap, "documents", Bitmap.CompressFormat.JPEG)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnError { showDefaultError() }
            ?.subscribe({
                val imageFile = it

                viewModel.setImageFile(imageFile, DigitalAccountImageType.SELFIE)
                findNavController().popBackStack()
            }, ErrorLogger)
            ?.addTo(disposables)
    }

    private fun showDefaultError() {
        // Called from async callbacks, so this guard keeps requireContext and
        // parentFragmentManager from throwing once the fragment is detached.
        if (!isAdded) return
        binding?.progress?.hide()

        // Texts synced in FoundationSyncManager take precedence; the local strings are used when
        // no default error is present.
        val title = FoundationSyncManager.defaultError?.title ?: getString(R.string.ops)
        val message = FoundationSyncManager.defaultError?.body ?: getString(R.string.default_error_message)

        DefaultBottomSheet.Builder(requireContext())
            .withTitle(title)
            .withText(message)
            .withPrimaryButtonTitle(R.string.default_error_button)
            .build()
            .show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }

}
