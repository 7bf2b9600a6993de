/*
 * Captures a photo of a document. onViewCreated binds the layout, wires the tap handlers and
 * configures the camera with the back-first lens selector. The base class then starts and stops
 * the camera with the lifecycle. Tapping the image creates a JPEG file named after
 * navArgs.imageType and saves a picture into it. On success the file goes to the activity-scoped
 * view model and the screen pops back. If the file can't be created or the save fails, an error
 * bottom sheet appears. Tapping the overlay only pops back.
 */
package kit.merci.digital.account.activation.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.digital.account.activation.R
import app.ui.forms.binding.CameraBinding
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.exts.createImageFile
import foundation.merci.external.util.exts.hideStatusBar
import foundation.merci.external.util.exts.show
import io.fotoapparat.result.WhenDoneListener

class DigitalAccountActivationDocumentCameraFragment : DigitalAccountActivationBaseCameraFragment() {

    private var binding: CameraBinding? = null
    /**
     * Scoped to the activity, so the file set here stays available to other fragments of that
     * activity after this one pops.
     */
    private val viewModel: DigitalAccountViewModel by activityViewModels {
        DigitalAccountViewModelFactory(requireActivity().application)
    }

    private val navArgs: DigitalAccountActivationDocumentCameraFragmentArgs by navArgs()

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.hideStatusBar(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_document_camera, container, false)
    }

    override fun onDestroyView() {
        binding = null
        // clear() keeps the container usable, since the same fragment instance may create a new
        // view later.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CameraBinding.bind(view).apply {
            imageView.setOnClickListener {
                capturePicture()
            }
            overlayImageView.setOnClickListener {
                findNavController().popBackStack()
            }
        }
        // This must run here, after the view exists and before onStart, so that the base class's
        // start call finds a configured camera.
        configureCamera(primaryLensSelector, resolutionSelector)
    }

    private fun capturePicture() {
        val imageFile = requireActivity().createImageFile(
            Bitmap.CompressFormat.JPEG,
            "documents",
            "IMG_${navArgs.imageType.name}"
        )

        // createImageFile can return null. In that case no picture is taken and the error sheet
        // shows.
        if (imageFile != null) {
            binding?.progressView?.show()

            val result = getFotoapparat()?.takePicture()?.saveToFile(imageFile)

            // The save finishes asynchronously, and whenDone reports the outcome later.
            result?.whenDone(
                object : WhenDoneListener<Unit> {
                    override fun whenDone(unit: Unit?) {
                        // The callback can arrive after the fragment is detached. Returning early
                        // avoids calling findNavController or requireContext on a detached
                        // fragment.
                        if (!isAdded) return

                        // A null result means the save failed. The spinner is hidden only here,
                        // because on success the screen pops.
                        if (unit == null) {
                            binding?.progressView?.visibility = View.GONE
                            showErrorSheet()
                            return
                        }

                        viewModel.setImageFile(imageFile, navArgs.imageType)
                        findNavController().popBackStack()
                    }
                }
            )
        } else {
            showErrorSheet()
        }
    }

    /**
     * Prefers the title and body from FoundationSyncManager.defaultError. Either text falls back
     * to a local string resource when that error or the field is null.
     */
    private fun showErrorSheet() {
        DefaultBottomSheet.Builder(requireContext())
            .withTitle(
                FoundationSyncManager.defaultError?.title
                    ?: getString(R.string.ops)
            ).withText(
                FoundationSyncManager.defaultError?.body
                    ?: getString(R.string.default_error_message)
            )
            .build().show(parentFragmentManager, "ErrorBottomSheet")
    }
}
