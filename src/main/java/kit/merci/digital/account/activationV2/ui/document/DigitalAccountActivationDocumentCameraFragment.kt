/*
 * Photographs an identity document with the camera set up by the base camera fragment, saves the
 * shot as a JPEG file, compresses it and hands it to the activity-scoped view model, then returns
 * to the previous screen. The capture button calls saveAndUpload, which creates the file, shows
 * the progress view and takes the picture. On a successful save, compressAndUpload compresses the
 * file and stores it under the document type from the navigation arguments. Failures show an error
 * bottom sheet, and compression subscriptions are dropped when the view is destroyed.
 */
package kit.merci.digital.account.activationV2.ui.document

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.digital.account.activation.R
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.compressJPEGImage
import foundation.merci.external.util.exts.createImageFile
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.hideStatusBar
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.show
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kit.merci.digital.account.activationV2.ui.DigitalAccountActivationBaseCameraFragment
import java.io.File

class DigitalAccountActivationDocumentCameraFragment :
    DigitalAccountActivationBaseCameraFragment() {

    /**
     * The document type from these arguments names the image file and tags the stored image.
     */
    private val args: DigitalAccountActivationDocumentArgs by navArgs()

    // Shared with the hosting activity
    private val viewModel: DigitalAccountViewModel by activityViewModels {
        DigitalAccountViewModelFactory(requireActivity().application)
    }

    /**
     * Holds the compression subscriptions; clearing it in onDestroyView disposes them, so their
     * callbacks do not run once the view is gone.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.hideStatusBar(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_digital_account_activation_document_camera, container, false)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.captureButton)
                .setOnClickListener { saveAndUpload() }

        view.findViewById<AppCompatImageView>(R.id.backButton)
                .setOnClickListener { findNavController().popBackStack() }

        // Uses the selectors shared by the base camera fragment; the camera it prepares is the one
        // saveAndUpload takes pictures with.
        initCamera(
                DigitalAccountActivationBaseCameraFragment.primarySelector,
                DigitalAccountActivationBaseCameraFragment.resolutionSelector,
        )
    }

    /**
     * Title and body each fall back to local strings when FoundationSyncManager has no default
     * error or that field is null.
     */
    private fun showError() {
        val title = FoundationSyncManager.defaultError?.title
                ?: getString(R.string.ops)
        val message = FoundationSyncManager.defaultError?.body
                ?: getString(R.string.default_error_message)

        DefaultBottomSheet.Builder(requireContext())
                .withTitle(title)
                .withText(message)
                .withPrimaryButtonTitle(R.string.error_button_title)
                .build()
                .show(parentFragmentManager, "ErrorBottomSheet")
    }

    private fun saveAndUpload() {
        // The file goes in a "documents" directory and is named from the document type, so a type
        // named X gives "IMG_X". A null result shows the error before the progress view is shown,
        // so there is nothing to hide.
        val imageFile = requireActivity()
                .createImageFile(
                        format = Bitmap.CompressFormat.JPEG,
                        dirName = "documents",
                        fileName = "IMG_${args.documentType.name}",
                ) ?: run {
            showError()
            return
        }

        requireView().findViewById<ProgressView>(R.id.progressView)
                .show()
        camera?.takePicture()
                ?.saveToFile(imageFile)
                ?.whenAvailable { saved ->
                    if (saved != null) {
                        // A null result from the save means it failed. The isAdded check keeps
                        // showError and requireView from running once the fragment is detached,
                        // since requireView would throw then.
                        compressAndUpload(imageFile)
                    } else if (isAdded) {
                        showError()
                        requireView().findViewById<ProgressView>(R.id.progressView).hide()
                    }
                }
    }

    private fun compressAndUpload(file: File) {
        val context = context ?: return
        // The authority must match a FileProvider declared as the package name plus ".provider";
        // getUriForFile throws if no such provider covers this file.
        val uri = FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.provider",
                file,
        )
        // Results are observed on the main thread, so the view model call and navigation run on
        // the UI thread.
        val disposable = file
                .compressJPEGImage(uri, context)
                .io()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            when {
                                // If the fragment is no longer added when compression finishes,
                                // the image is neither stored nor navigated away from.
                                isAdded -> {
                                    viewModel.storeImageFile(
                                            file = file,
                                            imageType = args.documentType,
                                    )

                                    findNavController()
                                            .popBackStack()
                                }
                            }
                        },
                        {
                            // This callback can only run while the view exists, because the
                            // subscription is disposed in onDestroyView, so requireView does not
                            // throw here.
                            MerciLogger.debug(throwable = it)
                            showError()
                            requireView().findViewById<ProgressView>(R.id.progressView)
                                    .hide()
                        }
                )

        // Ties this subscription to the view lifecycle through the composite.
        disposable.addTo(disposables)
    }
}
