/*
 * Runs one capture step for an identity document photo, for either the front or the back side as
 * the navigation argument chooses. In onCreate it checks the side, registers a back-press blocker
 * and starts watching upload state. The view setup fills the texts and illustrations. The capture
 * button goes through the camera-permission check to the camera screen. File paths from the shared
 * view model are decoded into a preview, and the continue button starts an upload. The upload
 * state then drives the progress view, the error sheets, the back blocking and the move from front
 * to back to the next step.
 */
package kit.merci.digital.account.activationV2.ui.document

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.ProductOnboardingDocType
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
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
import java.io.File
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import app.resources.ids.AddressIds
import app.resources.ids.DrawableIds
import app.resources.ids.LayoutIds
import app.resources.ids.StringIds
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory

class DigitalAccountActivationDocumentFragment : Fragment() {
    /**
     * Scoped to the activity, so every step fragment in the same activity shares one view model,
     * which holds the image paths, upload state and document type.
     */
    private val viewModelDelegate =
        activityViewModels<DigitalAccountViewModel> { DigitalAccountViewModelFactory(requireActivity().application) }
    private val viewModel: DigitalAccountViewModel get() = viewModelDelegate.value

    /**
     * Carries imageType, which picks the side shown here and is passed on to the view model, the
     * camera and the next destination.
     */
    private val navArgsDelegate = navArgs<DocumentFragmentArgs>()
    private val navArgs: DocumentFragmentArgs get() = navArgsDelegate.value

    /**
     * Holds the preview decode and the settings-sheet subscriptions; it is cleared in
     * onDestroyView so they end with the view.
     */
    private val disposables = CompositeDisposable()

    /**
     * Built enabled and then switched off at once, so back presses pass through until the state
     * observer enables it during PROCESSING.
     */
    private val backCallbackDelegate = lazy { DisabledBackCallback(true).apply { isEnabled = false } }
    private val backCallback: OnBackPressedCallback by backCallbackDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An UNKNOWN side finishes the activity and returns early, so no back callback or state
        // observer is registered for it.
        when (navArgs.imageType) {
            DigitalAccountImageType.UNKNOWN -> {
                MerciLogger.debug { "Panic!!! invalid image type" }
                activity?.finish()
                return
            }

            else -> Unit
        }

        // Added with the fragment as lifecycle owner, so the dispatcher drops it when the fragment
        // is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)

        // Uses the fragment lifecycle rather than the view lifecycle, so the observer is set up
        // once per fragment instance.
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.fragmentDocument, container, false)
    }

    override fun onDestroyView() {
        // clear() rather than dispose() leaves the container usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> {
                // An empty result, as when the request is interrupted, counts as a denial here.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    navigateToCamera()
                } else {
                    // After a denial, a false rationale means the system will not ask again, so
                    // the user is offered the settings sheet instead of another prompt.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        DefaultBottomSheet.Builder(requireContext())
                            .buildCameraSettingsBottomSheet()
                            .apply {
                                // Sheet actions are handled on the main thread; ActionHandler
                                // opens the app settings for the primary action.
                                actionSubject
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        ActionHandler(this),
                                        ErrorLogger
                                    )
                                    .addTo(disposables)
                                show(
                                    this@DigitalAccountActivationDocumentFragment.parentFragmentManager,
                                    "DEFAULT_BOTTOM_SHEET"
                                )
                            }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        activity?.showStatusBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureToolbar()

        // Sets only the start drawable of the capture label button and leaves the other three
        // sides empty.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            requireView().findViewById<MaterialButton>(AddressIds.captureLabelButton),
            AppCompatResources.getDrawable(requireContext(), DrawableIds.captureButtonIcon),
            null,
            null,
            null
        )

        // Takes a photo either right away or after the permission request succeeds.
        requireView().findViewById<MaterialButton>(AddressIds.captureButton).setOnClickListener {
            checkCameraPermission()
        }

        requireView().findViewById<MaterialButton>(AddressIds.continueButton).setOnClickListener {
            // Uploads the image for this side; the result comes back through getImageState in
            // observeViewModel.
            viewModel.uploadImage(navArgs.imageType)
        }

        observeImageData()
    }

    private fun observeImageData() {
        // Each emission is a file path. It refreshes the preview and enables continue, so continue
        // works only once an image exists for this side.
        viewModel.getImageData(navArgs.imageType)
            .observe(viewLifecycleOwner) {
                loadImagePreview(it)
                with(requireView().findViewById<MaterialButton>(AddressIds.continueButton)) {
                    isEnabled = true
                }
            }
    }

    /**
     * Receives errors from the settings-sheet action stream and only logs them.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(logMe: Throwable?) {
            MerciLogger.debug(exception = logMe)
        }
    }

    private fun checkCameraPermission() {
        // If permission is already granted, it goes straight to the camera. Otherwise it asks, and
        // the answer comes back in onRequestPermissionsResult under
        // CAMERA_PERMISSION_REQUEST_CODE.
        when (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)) {
            PackageManager.PERMISSION_GRANTED -> {
                navigateToCamera()
            }

            else -> requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        }
    }

    private fun configureToolbar() {
        var toolbar = ToolbarOptions()
        // RG gets its own name and illustrations, and every other document type shares the generic
        // ones. For example, RG with DOC_BACK shows backTitle, backInstruction and
        // rgBackIllustration. docNameRes is used only in the front instruction.
        @StringRes
        val docNameRes = when (viewModel.docType) {
            ProductOnboardingDocType.RG -> {
                StringIds.documentNameRg
            }

            else -> {
                StringIds.documentNameOther
            }
        }
        @DrawableRes
        val illustrationRes = when (viewModel.docType) {
            ProductOnboardingDocType.RG -> {
                DrawableIds.rgFrontIllustration
            }

            else -> {
                DrawableIds.otherFrontIllustration
            }
        }
        @DrawableRes
        val illustrationSideRes = when (viewModel.docType) {
            ProductOnboardingDocType.RG -> {
                DrawableIds.rgBackIllustration
            }

            else -> {
                DrawableIds.otherBackIllustration
            }
        }

        // Any other side keeps the layout's own texts and image, and the toolbar has no title.
        when (navArgs.imageType) {
            DigitalAccountImageType.DOC_FRONT -> {
                toolbar = toolbar.withTitleId(StringIds.frontTitle)

                requireView().findViewById<TextView>(AddressIds.instructionText).apply {
                    text = getString(StringIds.frontInstructionFormat, getString(docNameRes))
                }

                requireView().findViewById<MaterialButton>(AddressIds.captureLabelButton).apply {
                    text = getString(StringIds.frontCaptureLabel)
                }

                requireView().findViewById<ImageView>(AddressIds.documentImage)
                    .setImageResource(illustrationRes)
            }

            DigitalAccountImageType.DOC_BACK -> {
                toolbar = toolbar.withTitleId(StringIds.backTitle)

                requireView().findViewById<TextView>(AddressIds.instructionText).apply {
                    text = getString(StringIds.backInstruction)
                }

                requireView().findViewById<MaterialButton>(AddressIds.captureLabelButton).apply {
                    text = getString(StringIds.backCaptureLabel)
                }

                requireView().findViewById<ImageView>(AddressIds.documentImage)
                    .setImageResource(illustrationSideRes)
            }

            else -> Unit
        }

        // The toolbar sits inside its container view. After setupToolbar the navigation icon is
        // removed, so there is no up button.
        requireView().findViewById<View>(AddressIds.toolbarContainer)
            .findViewById<Toolbar>(AddressIds.toolbar)
            .apply {
                activity?.setupToolbar(this, toolbar)
                navigationIcon = null
            }
    }

    private fun navigateByImageType() {
        // On a successful front upload, this step opens again for DOC_BACK. On a successful back
        // upload, it moves on to nextStepAction, so the order is front, back, next step.
        when (navArgs.imageType) {
            DigitalAccountImageType.DOC_FRONT -> {
                findNavController().navigate(
                    DocumentDirections.toImageType(DigitalAccountImageType.DOC_BACK)
                )
            }

            DigitalAccountImageType.DOC_BACK -> {
                findNavController().navigate(AddressIds.nextStepAction)
            }

            else -> Unit
        }
    }

    private fun observeViewModel() {
        // Back presses are blocked only in PROCESSING, so ERROR and SUCCESS release them again.
        viewModel.getImageState(navArgs.imageType)
            .observe(this) { state ->
                backCallback.isEnabled = state.status == ViewState.Status.PROCESSING

                when (state.status) {
                    ViewState.Status.PROCESSING -> {
                        with(requireView().findViewById<ProgressView>(AddressIds.progressView)) {
                            show()
                        }
                    }

                    ViewState.Status.ERROR -> {
                        with(requireView().findViewById<ProgressView>(AddressIds.progressView)) {
                            hide()
                        }

                        // The error sheet opens in the activity's fragment manager, and only when
                        // the state carries an error; a null error just leaves the progress view
                        // hidden.
                        state.error?.let { error ->
                            DefaultBottomSheet.Builder(requireContext())
                                .withErrorMessage(
                                    ErrorMessage.buildErrorMessage(
                                        requireContext(),
                                        error
                                    )
                                )
                                .build()
                                .show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
                        } ?: return@observe
                    }

                    ViewState.Status.SUCCESS -> {
                        with(requireView().findViewById<ProgressView>(AddressIds.progressView)) {
                            hide()
                        }

                        // Navigation happens only after SUCCESS, so a failed upload keeps the user
                        // on this side.
                        navigateByImageType()
                    }

                    else -> Unit
                }
            }
    }

    private fun navigateToCamera() {
        findNavController()
            .navigate(
                DocumentDirections.toCamera(navArgs.imageType)
            )
    }

    private fun loadImagePreview(filePath: String) {
        requireView().findViewById<ProgressView>(AddressIds.imageProgressView).show()

        // The true value only triggers the chain and RotatedBitmapLoader ignores it. The io()
        // extension sets where the decode runs, and the result is observed on the main thread. In
        // RxJava 2, a null bitmap returned from map becomes a NullPointerException, which reaches
        // the error branch and hides the spinner.
        Single.just(true)
            .io()
            .map(RotatedBitmapLoader(filePath))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bitmap ->
                    requireView().findViewById<ImageView>(AddressIds.documentImage).setImageBitmap(bitmap)
                    // Both branches hide the image progress view, so it never stays visible after
                    // a load ends.
                    requireView().findViewById<ProgressView>(AddressIds.imageProgressView).hide()
                },
                {
                    MerciLogger.debug(exception = it)
                    requireView().findViewById<ProgressView>(AddressIds.imageProgressView).hide()
                }
            )
            .addTo(disposables)
    }

    private class RotatedBitmapLoader(private val path: String) : Function<Boolean, Bitmap?> {
        override fun apply(it: Boolean): Bitmap? {
            // The rotation comes from ImageUtils for this file, and 0f means the decoded bitmap is
            // returned as it is.
            val rotation = ImageUtils.getRequiredRotation(File(path))

            var bitmap: Bitmap? = BitmapFactory.decodeFile(path)

            if (bitmap != null && rotation != 0f) {
                val matrix = Matrix()
                matrix.postRotate(rotation)

                // Redraws the full bitmap through the rotation matrix with filtering on; with 90f,
                // a 4000×3000 bitmap becomes 3000×4000.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            return bitmap
        }
    }

    private class ActionHandler(private val sheet: DefaultBottomSheet) : Consumer<DefaultBottomSheet.Action> {
        /**
         * PRIMARY, the settings button, opens the system settings; every other action goes to the
         * sheet's default handler.
         */
        override fun accept(t: DefaultBottomSheet.Action?) {
            when (t) {
                DefaultBottomSheet.Action.PRIMARY -> {
                    sheet.requireActivity().startSettings()
                }

                else -> DefaultBottomSheet.DefaultHandler.handle(t!!, sheet.activity)
            }
        }
    }

    // Swallows back presses while enabled; it is enabled only while an upload is processing.
    private class DisabledBackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() = Unit
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to tell the camera request apart from other
         * results.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 1000
    }
}
