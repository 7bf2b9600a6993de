/*
 * Runs one step of capturing an identity document image, front or back, as chosen by the image
 * type navigation argument. On creation it finishes the activity for an unknown type; otherwise it
 * registers a back blocker and observes the upload state in the activity-scoped view model. Once
 * the view exists it fills in the per-side texts and placeholder, and each captured file path it
 * observes reloads a rotated preview. retryButton goes through the camera permission check to the
 * camera destination, cancelButton asks the view model to upload, and a successful upload moves
 * from front to back, or from back to done.
 */
package kit.merci.digital.account.activation.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.merci.digitalaccount.activation.FormDrawables
import app.merci.digitalaccount.activation.LayoutIds
import app.merci.digitalaccount.activation.NavigationIds
import app.merci.digitalaccount.activation.RegisterSheetStrings
import app.ui.forms.binding.LoadingBinding
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.ImageUtils
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.exts.showStatusBar
import foundation.merci.external.util.exts.startSettings
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType

class DigitalAccountActivationDocumentFragment : Fragment() {
    /**
     * Only set between onViewCreated and onDestroyView, so every use goes through safe calls.
     */
    private var binding: LoadingBinding? = null
    /**
     * Scoped to the host activity, so fragments of that activity share one instance; state is
     * looked up per image type.
     */
    private val viewModel by activityViewModels<DigitalAccountViewModel> { DigitalAccountViewModelFactory(requireActivity().application) }
    private val navArgs by navArgs<DigitalAccountActivationDocumentFragmentArgs>()
    // Swallows back presses; only enabled while an upload is processing
    private val backCallback by lazy { DisabledBackCallback(true).apply { isEnabled = false } }
    /**
     * Cleared in onDestroyView, which stops a pending preview load and settings-sheet
     * subscriptions along with the view.
     */
    private val disposables = CompositeDisposable()

    /**
     * Request code 1000 here must match the branch in onRequestPermissionsResult, which finishes
     * the flow after the user answers.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            navigateToCapture()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 1000)
        }
    }

    /**
     * DOC_FRONT reopens this same destination with DOC_BACK, so a fresh instance handles the back
     * side; DOC_BACK leaves through the documents-done action; any other type stays put.
     */
    private fun navigateByImageType() {
        when (navArgs.imageType) {
            DigitalAccountImageType.DOC_FRONT -> findNavController().navigate(
                DocumentFragmentDirections.toSelf(DigitalAccountImageType.DOC_BACK)
            )
            DigitalAccountImageType.DOC_BACK -> findNavController().navigate(NavigationIds.actionDocumentsDone)
            else -> {
                // Do nothing
            }
        }
    }

    private fun observeViewModel() {
        // Registered from onCreate with the fragment as owner, so updates can arrive while no view
        // is bound.
        viewModel.getImageUploadState(navArgs.imageType).observe(this, Observer { state ->
            backCallback.isEnabled = state.status == ViewState.Status.PROCESSING
            // Back is swallowed only while the state is PROCESSING; any other status re-enables
            // normal back handling.
            when (state.status) {
                ViewState.Status.PROCESSING -> binding?.overlayProgressView?.show()
                ViewState.Status.ERROR -> {
                    binding?.overlayProgressView?.hide()
                    // The overlay is hidden on every error, but the sheet is shown only when an
                    // error object is present.
                    state.error?.also { error ->
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(ErrorMessage.buildErrorMessage(requireContext(), error))
                            .build()
                            .show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                ViewState.Status.SUCCESS -> {
                    binding?.overlayProgressView?.hide()
                    navigateByImageType()
                }
                else -> {
                    // Do nothing
                }
            }
        })
    }

    private fun navigateToCapture() {
        findNavController().navigate(DocumentFragmentDirections.toCamera(navArgs.imageType))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1000 -> {
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.firstOrNull().let { it == null || it != PackageManager.PERMISSION_GRANTED }) {
                    // After a denial, false means the system will not show the dialog again, so
                    // the sheet points to app settings; when it is true nothing happens and
                    // retryButton can ask again.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        DefaultBottomSheet.Builder(requireContext())
                            .buildCameraSettingsBottomSheet()
                            .also { sheet ->
                                sheet.actionSubject
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        { action ->
                                            if (action == DefaultBottomSheet.Action.PRIMARY)
                                                // PRIMARY opens the system settings; every other
                                                // action goes to the default handler with the
                                                // sheet's possibly null activity.
                                                sheet.requireActivity().startSettings()
                                            else DefaultBottomSheet.DefaultHandler.handle(
                                                action,
                                                sheet.activity
                                            )
                                        },
                                        { MerciLogger.debug(throwable = it) }
                                    ).addTo(disposables)

                            }
                            .show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
                    }
                } else {
                    // Granted, so capture proceeds exactly as when the permission was already
                    // held.
                    navigateToCapture()
                }
            }
        }
    }

    private fun loadPreview(filePath: String) {
        binding?.progressView?.show()
        // The emitted value is only a trigger; the map step does the file reading, and results are
        // delivered on the main thread.
        Single.just(true)
            .io()
            .map {
                val f = File(filePath)

                // The rotation is read from the file itself, as the decoded bitmap carries no
                // orientation.
                val rotationInDegrees = ImageUtils.getRequiredRotation(f)

                val rawBitmap = BitmapFactory.decodeFile(filePath)
                if (rawBitmap != null) {
                    // With 90 degrees, a 4000x3000 decode becomes a new 3000x4000 bitmap; with 0
                    // the decoded bitmap is returned unchanged.
                    if (rotationInDegrees != 0f) {
                        val matrix = Matrix()
                        matrix.postRotate(rotationInDegrees)
                        return@map Bitmap.createBitmap(
                            rawBitmap,
                            0,
                            0,
                            rawBitmap.width,
                            rawBitmap.height,
                            matrix,
                            true
                        )
                    }
                    return@map rawBitmap
                }
                // Reached when the file cannot be decoded; RxJava 2 turns this null into an error,
                // so the error callback below runs instead of the success one.
                null
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bmp ->
                    binding?.iconView?.setImageBitmap(bmp)
                    binding?.progressView?.hide()
                },
                {
                    // Failures only log and clear the spinner, leaving whatever image was already
                    // shown.
                    MerciLogger.debug(throwable = it)
                    binding?.progressView?.hide()
                }
            )
            .addTo(disposables)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation only; the binding is created in onViewCreated.
        return inflater.inflate(LayoutIds.digitalAccountActivationDocument, container, false)
    }

    override fun onDestroyView() {
        // Dropping the binding and pending work before super keeps late callbacks from touching a
        // destroyed view.
        binding = null
        disposables.clear()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unknown type ends the host activity and returns early, so neither the back callback
        // nor the upload observer is ever registered.
        if (navArgs.imageType == DigitalAccountImageType.UNKNOWN) {
            MerciLogger.debug { "Panic!!! invalid image type" }
            activity?.finish()
            return
        }
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
        observeViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LoadingBinding.bind(view).also { c ->
            var toolbarOptions = ToolbarOptions()
            when (navArgs.imageType) {
                DigitalAccountImageType.DOC_FRONT -> {
                    toolbarOptions = toolbarOptions.withTitleId(RegisterSheetStrings.frontTitle)
                    c.messageView.setText(RegisterSheetStrings.frontMessage)
                    c.closeButton.setText(RegisterSheetStrings.frontHint)
                    c.iconView.setImageResource(FormDrawables.documentFront)
                }
                DigitalAccountImageType.DOC_BACK -> {
                    toolbarOptions = toolbarOptions.withTitleId(RegisterSheetStrings.backTitle)
                    c.messageView.setText(RegisterSheetStrings.backMessage)
                    c.closeButton.setText(RegisterSheetStrings.backHint)
                    c.iconView.setImageResource(FormDrawables.documentBack)
                }
                else -> {
                    // Do nothing
                }
            }
            // The toolbar is looked up inside dividerView rather than from the root view.
            val toolbar = c.dividerView.findViewById<Toolbar>(NavigationIds.toolbar)
            activity?.setupToolbar(toolbar, toolbarOptions)
            // Cleared after setupToolbar so it overrides any navigation icon that call installed.
            toolbar.navigationIcon = null
            // Places the hint icon at the start side of closeButton, which follows layout
            // direction.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                c.closeButton,
                AppCompatResources.getDrawable(requireContext(), FormDrawables.hintIcon),
                null,
                null,
                null
            )

            c.retryButton.setOnClickListener {
                checkCameraPermission()
            }
            // Upload is only possible once a file path has been observed, since that observer is
            // what enables this button.
            c.cancelButton.setOnClickListener {
                viewModel.uploadImage(navArgs.imageType)
            }
        }
        // Uses the view lifecycle because it touches views; each new path for this image type
        // reloads the preview.
        viewModel.getImageFileData(navArgs.imageType).observe(viewLifecycleOwner, Observer { filePath ->
            loadPreview(filePath)
            binding?.cancelButton?.isEnabled = true
        })
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the status bar is shown again when returning from the camera or
        // settings.
        activity?.showStatusBar()
    }

    /**
     * Consumes back presses without acting; the lazy field creates it enabled and then immediately
     * disables it until an upload is processing.
     */
    private class DisabledBackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            // Do nothing
        }
    }
}
