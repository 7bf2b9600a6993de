/*
 * Runs the selfie step of digital account activation: the user opens the camera, previews the
 * photo and uploads it. The take-selfie button checks the camera permission and then navigates to
 * the camera, or requests the permission; if it is denied for good, a sheet points to system
 * settings. An activity-scoped DigitalAccountViewModel supplies the selfie file path and the
 * upload state as LiveData, and the fragment renders both. It blocks back presses during upload
 * and navigates to the result screen on success. Sheet subscriptions and the delayed retake prompt
 * all go into one CompositeDisposable that is cleared with the view.
 */
package kit.merci.digital.account.activationV2.ui.selfie

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.exts.showStatusBar
import foundation.merci.external.util.view.error.ErrorMessage
import java.io.File
import java.util.concurrent.TimeUnit
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType
import kotlin.random.Random
import app.resources.ids.AddressIds
import app.resources.ids.DrawableIds
import app.resources.ids.LayoutIds
import app.resources.ids.StringIds
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class DigitalAccountActivationSelfieFragment : Fragment() {

    /**
     * BackPressedCallbackFactory creates this disabled, and the upload state observer enables it
     * only during PROCESSING, so back presses are swallowed only then.
     */
    private val backCallbackLazy = lazy(BackPressedCallbackFactory)

    /**
     * Kept in the activity's ViewModelStore, so the instance outlives this fragment and is shared
     * with other fragments of the activity that use the same store.
     */
    private val viewModelLazy = createViewModelLazy(
        DigitalAccountViewModel::class,
        ActivityViewModelStoreProvider(this)
    ) {
        // Called only when the activity store holds no DigitalAccountViewModel yet;
        // requireActivity throws if the fragment is detached at that point.
        DigitalAccountViewModelFactory(requireActivity().application)
    }

    /**
     * Holds the sheet subscriptions and the retake timer. It is cleared rather than disposed in
     * onDestroyView, so the same container accepts new subscriptions when the view is recreated.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(this, backCallback)
        // The back callback registered just above has this fragment as its owner, so it is removed
        // when the fragment is destroyed. Observing here also resolves the lazy view model, so the
        // activity must already be attached.
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragmentDigitalAccountActivationSelfie, container, false)
    }

    override fun onDestroyView() {
        // Cancels a pending retake delay and drops sheet subscriptions, so none of them fires
        // after the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // An empty grantResults array, as when the request is interrupted, makes firstOrNull
            // return null, so it counts as a denial.
            CAMERA_REQUEST_CODE -> if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                onCameraPermissionGranted()
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                // Reached only on a denial with no rationale to show, typically after the user
                // chose not to be asked again; the primary button then opens system settings. When
                // a rationale is due, nothing is shown and the user can tap again.
                DefaultBottomSheet.Builder(requireContext()).buildCameraSettingsBottomSheet()
                    .also { sheet ->
                        sheet.actionSubject
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                CameraSettingsActionHandler(sheet),
                                CameraSettingsErrorLogger,
                            )
                            .addTo(disposables)

                        sheet.show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
                    }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only on first creation, so the status bar is shown again each
        // time the fragment becomes visible.
        activity?.showStatusBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Further down, setupToolbar sets the title first and the navigation icon is cleared
        // afterwards, so the cleared icon overrides whatever the setup placed there.
        super.onViewCreated(view, savedInstanceState)

        // Toolbar

        requireView().findViewById<View>(AddressIds.toolbarLayout)
            .findViewById<Toolbar>(AddressIds.toolbar)
            .also { activity?.setupToolbar(it, ToolbarOptions().withTitleId(StringIds.selfieToolbarTitle)) }
            .setNavigationIcon(null)

        // Actions

        requireView().findViewById<MaterialButton>(AddressIds.selfieHintButton).also { button ->
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                button,
                AppCompatResources.getDrawable(requireContext(), DrawableIds.selfieHintIcon),
                null,
                null,
                null
            )
        }

        // If the permission is already held, the user goes straight to the camera. Otherwise the
        // system dialog is requested, and onRequestPermissionsResult picks up the answer under
        // CAMERA_REQUEST_CODE.
        requireView().findViewById<MaterialButton>(AddressIds.takeSelfieButton).setOnClickListener {
            val permission = Manifest.permission.CAMERA
            if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                onCameraPermissionGranted()
            } else {
                requestPermissions(arrayOf(permission), CAMERA_REQUEST_CODE)
            }
        }

        requireView().findViewById<MaterialButton>(AddressIds.continueButton).setOnClickListener {
            // The getImageState observer for the same SELFIE type then drives the progress view,
            // the error sheet and the navigation on success.
            viewModel.uploadImage(DigitalAccountImageType.SELFIE)
        }
    }

    /**
     * Registered once from onCreate with the fragment as owner, so LiveData delivers only while
     * the fragment is started. The bodies look views up with requireView on each delivery rather
     * than caching them.
     */
    private fun observeViewModel() = with(viewModel) {
        getImageData(DigitalAccountImageType.SELFIE).observe(this@DigitalAccountActivationSelfieFragment) { image ->
            // A random signature keeps Glide from showing a cached older picture of the same file
            Glide.with(this@DigitalAccountActivationSelfieFragment).load(File(image))
                .signature(ObjectKey(Random.nextLong()))
                .centerCrop()
                .into(requireView().findViewById<ImageView>(AddressIds.selfieImageView))

            // With termsAccepted set, continue stays disabled and the retake sheet appears 300 ms
            // later; otherwise continue is enabled for the new picture.
            if (viewModel.termsAccepted) {
                // delay emits on a background scheduler by default, so observeOn moves
                // showRetrySheet back to the main thread. Adding the subscription to disposables
                // lets onDestroyView cancel a pending delay.
                requireView().findViewById<MaterialButton>(AddressIds.continueButton).isEnabled = false
                // Shows the retake sheet after a short pause
                Completable.complete().delay(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { showRetrySheet() },
                        CompletableErrorLogger,
                    )
                    .addTo(disposables)
            } else {
                requireView().findViewById<MaterialButton>(AddressIds.continueButton).isEnabled = true
            }
        }

        // Every status other than PROCESSING disables the callback again, so back works normally
        // once the upload has finished or failed.
        getImageState(DigitalAccountImageType.SELFIE).observe(this@DigitalAccountActivationSelfieFragment) { state ->
            backCallback.isEnabled = state.status == ViewState.Status.PROCESSING

            // Statuses other than PROCESSING, ERROR and SUCCESS fall into the else branch and
            // change nothing beyond the back callback.
            when (state.status) {
                ViewState.Status.PROCESSING ->
                    requireView().findViewById<View>(AddressIds.progressView).show()

                ViewState.Status.ERROR ->
                    with(requireView().findViewById<View>(AddressIds.progressView)) {
                        hide()

                        // A null error ends this observer call after the progress view is hidden,
                        // so no sheet is shown.
                        val error = state.error ?: return@observe

                        // Shown through the activity's fragment manager with the ErrorBottomSheet
                        // tag, the same tag that showRetrySheet uses.
                        ErrorMessage.buildErrorMessage(requireContext(), error)
                            .let { errorMessage ->
                                DefaultBottomSheet.Builder(requireContext())
                                    .withErrorMessage(errorMessage)
                                    .build()
                            }
                            .show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
                    }

                ViewState.Status.SUCCESS -> requireView().findViewById<View>(AddressIds.progressView).hide().also {
                    // customerAccountFlow selects the migration text; otherwise the activation
                    // text is formatted with its argument string.
                    val message = if (viewModel.customerAccountFlow) {
                        getString(StringIds.migrationSuccessMessage)
                    } else {
                        getString(StringIds.activationSuccessMessage, getString(StringIds.activationSuccessMessageArgument))
                    }

                    // The title and button are passed as resource ids, but the message is passed
                    // as resolved text because it may already have been formatted above.
                    findNavController().navigate(
                        AddressIds.actionSelfieToResult,
                        bundleOf(
                            "TITLE_RES_ID" to StringIds.activationSuccessTitle,
                            "MESSAGE_TEXT" to message,
                            "BUTTON_RES_ID" to StringIds.activationSuccessButton,
                            "HANDLE_BACK" to true,
                        )
                    )
                }

                else -> Unit
            }
        }
    }

    /**
     * Both paths end here: the direct check in the take-selfie listener and a granted permission
     * result.
     */
    private fun onCameraPermissionGranted() {
        navigateToNext()
    }

    /**
     * Internal rather than private so that RetryActionHandler can call it when the retake sheet's
     * primary button is pressed.
     */
    internal fun navigateToNext() {
        findNavController().navigate(AddressIds.actionSelfieToCamera)
    }

    /**
     * Called from the delayed timer in the image observer. Its primary button leads back to the
     * camera through RetryActionHandler, and its other actions go to the sheet's default handler.
     */
    private fun showRetrySheet() {
        DefaultBottomSheet.Builder(requireContext())
            .withTitle(StringIds.retakeSelfieTitle)
            .withText(StringIds.retakeSelfieText)
            .withPrimaryButtonTitle(StringIds.retakeSelfieButton)
            .build()
            .also { sheet ->
                sheet.actionSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        RetryActionHandler(sheet, this),
                        RetryErrorLogger,
                    )
                    .addTo(disposables)

                sheet.show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
            }
    }

    /**
     * The registration in onCreate is the first access, so the state observer later toggles that
     * same registered instance.
     */
    private val backCallback: OnBackPressedCallback
        get() = backCallbackLazy.value

    /**
     * First read in onCreate through observeViewModel, which binds the lazy to the activity's
     * store at that moment.
     */
    private val viewModel: DigitalAccountViewModel
        get() = viewModelLazy.value

    companion object {
        /**
         * Matches the requestPermissions call to its result; onRequestPermissionsResult ignores
         * any other code.
         */
        private const val CAMERA_REQUEST_CODE = 1000
    }
}
