/*
 * Shows a customer the QR-code home screen, where they can either scan a code or start a QR-code
 * payment, using a view model shared with the host activity. A location from the LocationHelper is
 * passed to the view model, or the establishments are refreshed without one if the request fails.
 * Text read by the scanner goes to submitQrCode, and the payment-data state then drives a
 * processing dialog and opens the purchase activity. A successful transaction event starts
 * biometric or password confirmation, which then navigates to the next screen. Which controls are
 * visible depends on the view model's reading and writing flags.
 */
package kit.merci.offline.payment.ui.main

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.base.HomeActivity
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.event.AuthenticateEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.helper.BiometricHelper
import foundation.merci.external.helper.LocationHelper
import foundation.merci.external.session.SessionManager
import foundation.merci.external.ui.base.BaseProcessingFragment
import foundation.merci.external.util.exts.changeStatusBarColor
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.setOnClickWithThrottle
import kit.merci.auth.ui.validation.PasswordBottomSheet
import kit.merci.checkout.util.AccountPromptHandler
import kit.merci.components.barcode.scanner.startQRCodeScanner
import kit.merci.offline.payment.IdIds
import kit.merci.offline.payment.LayoutIds
import kit.merci.offline.payment.ui.purchase.OfflinePaymentPurchaseActivity
import kit.merci.offline.payment.viewmodel.OfflinePaymentViewModel
import kit.merci.offline.payment.viewmodel.OfflineViewModelFactory
import kit.merci.offline.payment.viewmodel.OfflineWriterMode
import checkout.flow.CheckoutManager
import checkout.flow.StringResources
import checkout.flow.ValidationStatus

class OfflinePaymentQRCodeHomeFragment : Fragment() {

    // The view model is shared with the hosting activity
    private val viewModelLazy =
        createViewModelLazy(
            OfflinePaymentViewModel::class,
            storeProducer = { requireActivity().viewModelStore },
            factoryProducer = {
                OfflineViewModelFactory(requireActivity().application)
            }
        )

    /**
     * Created only once, in onActivityCreated, so it outlives view recreation while this fragment
     * instance lives; every use is null-safe, so calls made before creation do nothing.
     */
    private var locationHelper: LocationHelper? = null
    private val locationCallback = object : LocationHelper.LocationHelperCallback {
        // A null location is ignored and updates keep running; the first real fix goes to the view
        // model and stops further updates.
        override fun onLocationUpdate(location: Location?) {
            location?.let {
                viewModel.setLocation(it)
                locationHelper?.stopLocationUpdates()
            }
        }

        override fun onLocationRequestSuccess() {}

        // Without a location, establishments are still refreshed, with null in place of a
        // position.
        override fun onLocationRequestError(error: Exception) {
            viewModel.refreshEstablishments(null)
        }

        // Request code 1001 must match the check in onRequestPermissionsResult, which restarts
        // updates after a grant.
        override fun onLocationPermissionNeeded(permission: String) {
            requestPermissions(arrayOf(permission), 1001)
        }
    }


    /**
     * Holds the throttled pay-button subscription; it is cleared in onDestroyView so the listener
     * does not outlive the view.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * One dialog instance is built with the fragment and reused: it is shown on LOADING, dismissed
     * on SUCCESS and given the error on ERROR.
     */
    private val processingFragment =
        BaseProcessingFragment().apply {
            val args = bundleOf("finishOnError" to false)
            arguments = args
        }

    /**
     * These getters look the view up on every access through requireView, so they throw if read
     * before onCreateView or after onDestroyView.
     */
    private val qrCodeBtnRead: MaterialButton
        get() = requireView().findViewById(IdIds.qrCodeBtnRead)

    private val qrCodeImgRead: AppCompatImageView
        get() = requireView().findViewById(IdIds.qrCodeImgRead)

    private val qrCodeBtnPay: MaterialButton
        get() = requireView().findViewById(IdIds.qrCodeBtnPay)

    private val qrCodeImagePay: AppCompatImageView
        get() = requireView().findViewById(IdIds.qrCodeImagePay)

    private val qrCodeTextMessage: TextView
        get() = requireView().findViewById(IdIds.qrCodeTextMessage)

    private val qrCodeTextTitle: TextView
        get() = requireView().findViewById(IdIds.qrCodeTextTitle)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        LayoutIds.offlinePaymentQrCodeHome,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (locationHelper == null) {
            locationHelper = LocationHelper(activity = requireActivity(), locationHelperCallback = locationCallback, mode = LocationHelper.Mode.LOW_PRIORITY)
        }
        // The event is reset to null before it is handled, so the same value is not acted on twice
        // when observation restarts; a null event or a null status is ignored.
        viewModel.getTransactionEvent().observe(viewLifecycleOwner, {
            if (it != null && it.first != null) {
                when (it.first) {
                    ValidationStatus.TRANSACTION_SUCCESS -> {
                        viewModel.getTransactionEvent().postValue(null)
                        // Confirmation waits until the fragment is at least STARTED, because it
                        // shows a biometric prompt or a bottom sheet.
                        lifecycleScope.launchWhenStarted { requestPaymentAuthentication() }
                    }
                    else -> {
                        viewModel.getTransactionEvent().postValue(null)
                        AccountPromptHandler.handleResult(
                            it.first,
                            requireActivity()
                        )
                    }
                }
            }
        })
        // The state is cleared after SUCCESS or ERROR, so a later observer does not reopen the
        // purchase activity or report the same error again.
        viewModel.getPaymentDataState().observe(viewLifecycleOwner, {
            when (it?.status) {
                ViewState.Status.LOADING -> processingFragment.show(
                    parentFragmentManager,
                    "PROCESSING_FRAGMENT"
                )
                ViewState.Status.SUCCESS -> {
                    processingFragment.dismiss()
                    viewModel.clearPaymentState()
                    it.data?.let {
                        payment -> OfflinePaymentPurchaseActivity.start(requireActivity(), payment)
                    }
                }
                ViewState.Status.ERROR -> {
                    // A missing error still reaches the dialog, as a plain Exception.
                    processingFragment.onError(it.error ?: Exception())
                    viewModel.clearPaymentState()
                }
                else -> {}
            }
        })
    }

    // Receives the content read by the QR code scanner
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for results that are not the scanner's, and contents is
        // null when the scan is cancelled, so only read text is submitted.
        com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(
            requestCode,
            resultCode,
            data
        )?.contents?.let { viewModel.submitQrCode(it) }
    }

    override fun onStart() {
        super.onStart()
        // Updates restart on every start and stop after the first fix, when the fragment stops
        // or when the view is destroyed.
        locationHelper?.startLocationUpdates()
    }

    override fun onStop() {
        locationHelper?.stopLocationUpdates()
        super.onStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as on a cancelled request, counts as not granted because
        // firstOrNull returns null.
        if (requestCode == 1001 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            locationHelper?.startLocationUpdates()
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity)?.let {
            if (it.payIsSelected()) {
                activity?.changeStatusBarColor(Color.WHITE, true, false)
            }
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        locationHelper?.stopLocationUpdates()
        // Releases the subscriptions held by CheckoutManager, which the pay button sets up through
        // initialize.
        CheckoutManager.clearSubscriptions()
        super.onDestroyView()
    }

    private fun setupClickListeners() {
        qrCodeBtnRead.setOnClickListener {
            // Stale payment state is cleared first, and a user who is not a logged-in customer
            // gets an AuthenticateEvent instead of the scanner.
            viewModel.clearPaymentState()
            if (SessionManager.isLoggedCustomer()) {
                startQRCodeScanner()
            } else {
                EventDispatcher.dispatchEvent(event = AuthenticateEvent(context = requireContext()))
            }
        }
        // Throttling keeps rapid taps from creating several QR_CODE transactions; the click
        // subscription is kept in disposables.
        qrCodeBtnPay.setOnClickWithThrottle(disposable = disposables) {
            CheckoutManager.initialize(
                requireActivity(),
                viewModel.createTransaction(OfflineWriterMode.QR_CODE)
            )
        }
        when {
            // Branch order matters. With both flags false, everything is hidden, including the
            // title. With reading false and writing true, only the scan views are hidden. With
            // both true, nothing is hidden. qrCodeTextMessage is hidden by either helper.
            !viewModel.isQrReadingEnabled() && !viewModel.isQrWritingEnabled() -> {
                hideQrCodeScanViews()
                hidePayViews()
                qrCodeTextTitle.makeGone()
            }
            !viewModel.isQrReadingEnabled() -> hideQrCodeScanViews()
            !viewModel.isQrWritingEnabled() -> hidePayViews()
        }
    }

    private fun hideQrCodeScanViews() {
        qrCodeBtnRead.makeGone()
        qrCodeImgRead.makeGone()
        qrCodeTextMessage.makeGone()
    }

    private fun hidePayViews() {
        qrCodeBtnPay.makeGone()
        qrCodeImagePay.makeGone()
        qrCodeTextMessage.makeGone()
    }

    private fun requestPaymentAuthentication() {
        // Without stored credentials, biometrics are skipped and the flow proceeds at once.
        if (!SessionManager.hasCredentials(requireContext())) {
            onBiometryProceed()
        } else {
            BiometricHelper.requestBiometry(
                fragment = this@OfflinePaymentQRCodeHomeFragment,
                delegate = object : BiometricHelper.BiometryDelegate {

                    override fun onSuccess() {
                        onBiometryProceed()
                    }

                    // When biometrics fail, the password sheet is offered instead.
                    override fun onError() {
                        PasswordBottomSheet(
                            listener = object : PasswordBottomSheet.ResultListener {
                                override fun onResult(verified: Boolean) {
                                    // The result can arrive after the fragment has been detached,
                                    // so navigation happens only if it is still added and the
                                    // password was verified.
                                    if (isAdded && verified) {
                                        onPasswordProceed()
                                    }
                                }
                            }
                        ).show(parentFragmentManager, "PASSWORD_BOTTOM_SHEET")
                    }
                },
                title = getString(StringResources.confirm_payment),
                cancelMessage = getString(StringResources.fingerprint_explanation),
                alternateMessage = getString(StringResources.swap_to_pwd_auth)
            )
        }
    }

    private fun onBiometryProceed() {
        navigateToNextScreen()
    }

    private fun onPasswordProceed() {
        navigateToNextScreen()
    }

    /**
     * Both confirmation paths end here, with navigation to the same destination.
     */
    private fun navigateToNextScreen() {
        findNavController().navigate(IdIds.nextScreen)
    }

    companion object {
        fun newInstance() = OfflinePaymentQRCodeHomeFragment()
    }

    /**
     * Declared last but resolved lazily, so locationCallback and the observers can use it. The
     * first access creates or fetches the model from the activity's store, which requires the
     * fragment to be attached.
     */
    private val viewModel by viewModelLazy
}
