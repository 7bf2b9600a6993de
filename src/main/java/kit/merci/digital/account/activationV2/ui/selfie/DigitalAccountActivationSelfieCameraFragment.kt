/*
 * Captures a selfie through the base camera fragment, saves it to a JPEG file, compresses that
 * file in the background, and hands it to the activity-scoped view model before returning to the
 * previous screen. A tap on the capture button starts the chain: saveSelfie, then the camera save
 * callback, then compression, then onImageCaptured and submitImage. The view model's termsAccepted
 * flag is shared state that both view creation and submission write. Failures at each stage are
 * recorded and shown in a retry bottom sheet. Pending compression work is tied to the view through
 * the disposables container.
 */
package kit.merci.digital.account.activationV2.ui.selfie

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

import com.google.firebase.crashlytics.FirebaseCrashlytics

import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.compressJPEGImage
import foundation.merci.external.util.exts.createImageFile
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.hideStatusBar
import foundation.merci.external.util.exts.show

import io.fotoapparat.exception.FileSaveException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.io.File

import kit.merci.digital.account.activation.R
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory

import kit.merci.digital.account.activationV2.ui.DigitalAccountActivationBaseCameraFragment
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType

class DigitalAccountActivationSelfieCameraFragment :
  DigitalAccountActivationBaseCameraFragment() {

  // Shared with the activity so the captured image reaches the rest of the activation flow
  private val viewModel by activityViewModels<DigitalAccountViewModel> {
    DigitalAccountViewModelFactory(requireActivity().application)
  }

  private val disposables = CompositeDisposable()

  /**
   * Used both to name the image file and as the key when storing it in the view model.
   */
  private val imageType = DigitalAccountImageType.SELFIE

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    activity?.hideStatusBar(false)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.digital_account_activation_selfie_fragment, container, false)
  }

  override fun onDestroyView() {
    // Disposing here drops any compression still running, so its callbacks cannot touch a view
    // that no longer exists.
    disposables.dispose()
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initCamera(
      lensPosition = Presets.secondarySelector,
      pictureResolution = Presets.resolutionSelector
    )

    // Reset each time the view is created; submitImage writes it again after a capture.
    viewModel.termsAccepted = false

    requireView().findViewById<AppCompatImageView>(R.id.imReturn).setOnClickListener {
      findNavController().popBackStack()
    }

    requireView().findViewById<ImageView>(R.id.takePicture).setOnClickListener {
      saveSelfie()
    }
  }

  private fun onImageCaptured(file: File) {
    submitImage(file, true)
  }

  private fun submitImage(file: File, isValid: Boolean) {
    // The only caller passes true, so a successful capture leaves this flag false.
    viewModel.termsAccepted = !isValid
    viewModel.storeImageFile(file, imageType)
    // The save and compression callbacks are asynchronous, so the fragment may already be detached
    // when they arrive, and navigating then would fail.
    if (isAdded) {
      findNavController().popBackStack()
    }
  }

  private fun showUploadError() {
    DefaultBottomSheet.Builder(requireContext()).withTitle(getString(R.string.dac_ker_field_error))
      .withText(getString(R.string.dac_err_selfie_failure)).withPrimaryButtonTitle(R.string.dac_ler_btn_try_again).build()
      .show(parentFragmentManager, "ErrorBottomSheet")
  }

  private fun showCaptureError() {
    DefaultBottomSheet.Builder(requireContext()).withTitle(getString(R.string.dac_ker_field_error))
      .withText(getString(R.string.dac_err_selfie_capture)).withPrimaryButtonTitle(R.string.dac_ler_btn_try_again).build()
      .show(parentFragmentManager, "ErrorBottomSheet")
  }

  private fun saveSelfie() {
    val file = requireActivity().createImageFile(
      format = Bitmap.CompressFormat.JPEG,
      dirName = "documents",
      fileName = "IMG_${imageType.name}"
    )
    // A null file means the target file could not be created, so no capture is attempted.
    if (file != null) {
      val progressView = requireView().findViewById<ProgressView>(R.id.progressView)
      progressView.show()
      try {
        // The safe calls do nothing when the camera is not set up.
        camera?.takePicture()?.saveToFile(file)?.let {
          it.whenAvailable { saved ->
            if (saved == null) {
              if (isAdded) {
                showCaptureError()
                progressView.hide()
              }
              return@whenAvailable
            }
            // Skips compression if the fragment has lost its context by the time the photo is
            // saved.
            context?.run {
              // The authority must match a FileProvider declared in the manifest, or getUriForFile
              // throws.
              val uri =
                FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file)

              // Compress the saved photo in the background, then hand it over on the main thread
              val rxStuff = file.compressJPEGImage(uri, this)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                  onImageCaptured(file)
                }, { throwable ->
                  FirebaseCrashlytics.getInstance().recordException(throwable)
                  MerciLogger.debug(throwable = throwable)
                  showUploadError()
                  // The view is looked up again because the subscription is disposed together with
                  // the view.
                  requireView().findViewById<ProgressView>(R.id.progressView).hide()
                })

              rxStuff.addTo(disposables)
            }
          }
        }
      } catch (e: FileSaveException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        showCaptureError()
        progressView.hide()
      }
    } else {
      // The progress view was never shown on this path, so there is nothing to hide.
      FirebaseCrashlytics.getInstance().recordException(Exception("Could not create the image file"))
      showCaptureError()
    }
  }
}
