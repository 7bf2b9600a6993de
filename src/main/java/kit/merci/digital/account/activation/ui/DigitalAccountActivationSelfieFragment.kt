/*
 * Runs the selfie step of a digital account activation flow. It shows the stored selfie, checks
 * camera permission before moving on, and uploads the image when the user continues. Both view
 * model observers are registered in onCreate with the fragment as owner, so they outlive the view;
 * that is why every view access goes through the nullable binding. Upload status drives the
 * progress indicator, blocks back presses while processing, and opens either a completion sheet or
 * an error sheet. Rx subscriptions for the bottom sheets and the delayed rejection sheet are
 * collected in one CompositeDisposable, which is cleared when the view is destroyed.
 */
package kit.merci.digital.account.activation.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.merci.digitalaccount.activation.FormDrawables
import app.merci.digitalaccount.activation.LayoutIds
import app.merci.digitalaccount.activation.NavigationIds
import app.merci.digitalaccount.activation.RegisterSheetStrings
import app.ui.forms.binding.ImageActionsBinding
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory
import com.bumptech.glide.Glide
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.exts.showStatusBar
import foundation.merci.external.util.exts.startSettings
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.util.concurrent.TimeUnit
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType

class DigitalAccountActivationSelfieFragment : Fragment() {

    /**
     * Scoped to the activity's ViewModelStore, so the selfie file data and upload state are shared
     * with any other fragment of the same activity, not kept per fragment.
     */
    private val viewModel: DigitalAccountViewModel by createViewModelLazy(
        DigitalAccountViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { DigitalAccountViewModelFactory(requireActivity().application) }
    )

    private var binding: ImageActionsBinding? = null
    /**
     * Starts disabled and swallows back presses with an empty handler while enabled; the upload
     * state observer turns it on only during PROCESSING.
     */
    private val backCallback by lazy { object : OnBackPressedCallback(true) { override fun handleOnBackPressed() {} }.apply { isEnabled = false } }

    /**
     * Cleared rather than disposed in onDestroyView, so it can still take new subscriptions if the
     * view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)

        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.selfieFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ImageActionsBinding.bind(view).also {
            // declare toolbar
            val toolbar = it.overlay.findViewById<Toolbar>(NavigationIds.toolbar)
            // setup toolbar
            activity?.setupToolbar(toolbar, ToolbarOptions().withTitleId(RegisterSheetStrings.toolbarTitle))
            // Removes any navigation icon after setupToolbar, so the toolbar offers no up action
            // on this step.
            toolbar.navigationIcon = null

            // The relative variant places the icon on the start side, which follows the layout
            // direction (left in LTR, right in RTL).
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(it.tertiaryButton, AppCompatResources.getDrawable(requireContext(), FormDrawables.tertiaryButtonIcon), null, null, null)

            it.secondaryButton.setOnClickListener {
                checkCameraPermission()
            }

            it.actionButton.setOnClickListener {
                // The result arrives through the getImageUploadState observer, not as a return
                // value.
                viewModel.uploadImage(DigitalAccountImageType.SELFIE)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode) {
            // Matches the request code passed in checkCameraPermission.
            1000 -> {
                // firstOrNull treats an empty result array, which Android returns when a request
                // is interrupted, as a denial.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
                    onCameraPermissionGranted()
                else {
                    // After a denial, a false rationale means the system will not show the prompt
                    // again, so the sheet sends the user to app settings. When a rationale should
                    // be shown, nothing happens here.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        DefaultBottomSheet.Builder(requireContext())
                            .buildCameraSettingsBottomSheet()
                            .run {
                                actionSubject
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(Consumer<DefaultBottomSheet.Action> handler@{
                                        // PRIMARY opens settings and returns early, skipping the
                                        // default handler; every other action falls through to
                                        // DefaultHandler.
                                        when(it) {
                                            DefaultBottomSheet.Action.PRIMARY -> {
                                                requireActivity().startSettings()
                                                return@handler
                                            }
                                            else -> {}
                                        }
                                        DefaultBottomSheet.DefaultHandler.handle(it, activity)
                                    }, Consumer {
                                        MerciLogger.debug(throwable = it)
                                    })
                                    .addTo(disposables)
                                // Shown on the parent fragment manager, while showErrorSheet uses
                                // the activity's support fragment manager.
                                show(this@DigitalAccountActivationSelfieFragment.parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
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

    override fun onDestroyView() {
        // Nulled so that the lifecycle-bound observers, which outlive the view, skip updates
        // through binding?.
        binding = null

        // Disposes any pending 300 ms rejection timer, so its sheet cannot open after the view is
        // gone.
        disposables.clear()

        super.onDestroyView()
    }

    private fun observeViewModel() {
        // Each emission is a file path; Glide loads it center-cropped into the image view.
        viewModel.getImageFileData(DigitalAccountImageType.SELFIE).observe(this) {
            binding?.run {
                Glide.with(this@DigitalAccountActivationSelfieFragment).load(File(it)).centerCrop().into(image)

                // A rejected image (not one face) disables continue and schedules the error sheet.
                // The subscription sits in disposables so it is dropped with the view.
                if (viewModel.rejected) {
                    actionButton.isEnabled = false
                    // delay runs on RxJava's computation scheduler by default, so observeOn brings
                    // showErrorSheet back to the main thread. Each rejected emission schedules its
                    // own sheet.
                    Completable.complete()
                        .delay(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action { showErrorSheet() }, Consumer { MerciLogger.debug(throwable = it) })
                        .addTo(disposables)

                } else {
                    // A later accepted image turns continue back on after an earlier rejection.
                    actionButton.isEnabled = true
                }
            }
        }

        viewModel.getImageUploadState(DigitalAccountImageType.SELFIE).observe(this) {
            // Any status other than PROCESSING, including SUCCESS and ERROR, makes back presses
            // work again.
            backCallback.isEnabled = it.status == ViewState.Status.PROCESSING

            when(it.status) {
                ViewState.Status.PROCESSING -> binding?.progress?.show()
                ViewState.Status.SUCCESS -> {
                    binding?.progress?.hide()

                    // The message string is formatted with a second string resource as its
                    // argument, and HANDLE_BACK is passed as true to the completion sheet.
                    findNavController().navigate(
                        NavigationIds.completedSheet,
                        bundleOf(
                            "TITLE_RES_ID" to RegisterSheetStrings.completedTitle,
                            "MESSAGE_TEXT" to getString(RegisterSheetStrings.completedMessage, getString(RegisterSheetStrings.completedMessageArgument)),
                            "BUTTON_RES_ID" to RegisterSheetStrings.completedButton,
                            "HANDLE_BACK" to true,
                        )
                    )
                }
                ViewState.Status.ERROR -> {
                    binding?.progress?.hide()

                    // The error sheet appears only when the state carries an error; otherwise the
                    // progress indicator is simply hidden.
                    it.error?.run {
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(ErrorMessage.buildErrorMessage(requireContext(), it.error!!))
                            .build()
                            .show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Camera permission checks
     */
    private fun checkCameraPermission() {
        // When the permission is already held, the flow continues at once. Otherwise the answer
        // comes back in onRequestPermissionsResult under code 1000.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED)
        // Permission has already been granted
            onCameraPermissionGranted()
        else {
            // Ask for permission
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                1000
            )
            // The user will be asked to grant or deny this permission.
        }
    }

    /**
     * Kept apart from navigateToNextStep so the permission path has its own entry point; today it
     * only navigates.
     */
    private fun onCameraPermissionGranted() {
        navigateToNextStep()
    }

    /**
     * Its primary button also leads to navigateToNextStep, the same destination as a granted
     * camera permission. Other actions go to DefaultHandler.
     */
    private fun showErrorSheet() {
        DefaultBottomSheet.Builder(requireContext())
            .withTitle(RegisterSheetStrings.errorSheetTitle)
            .withText(RegisterSheetStrings.errorSheetText)
            .withPrimaryButtonTitle(RegisterSheetStrings.errorSheetButton)
            .build()
            .run {
                actionSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<DefaultBottomSheet.Action> handler@{
                        when(it) {
                            DefaultBottomSheet.Action.PRIMARY -> {
                                navigateToNextStep()
                                return@handler
                            }
                            else -> {}
                        }
                        DefaultBottomSheet.DefaultHandler.handle(it, activity)
                    }, Consumer {
                        MerciLogger.debug(throwable = it)
                    })
                    .addTo(disposables)
                // Shown on the activity's support fragment manager rather than the parent fragment
                // manager.
                show(this@DigitalAccountActivationSelfieFragment.requireActivity().supportFragmentManager, "ErrorBottomSheet")
            }
    }

    private fun navigateToNextStep() {
        // Shared target of a granted camera permission and of the rejection sheet's primary
        // button.
        findNavController().navigate(NavigationIds.nextStep)
    }
}
