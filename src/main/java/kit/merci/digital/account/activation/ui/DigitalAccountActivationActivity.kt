/*
 * Starts digital account activation. It first checks that the device has a camera, then reads the
 * product's onboarding progress from the view model and opens the navigation graph at the first
 * step still pending. Without a camera it shows a bottom sheet whose actions can close the
 * activity, and that subscription is held in a composite disposable that is cleared on destroy.
 * The product arrives as a parcelable intent extra written by Launcher.start and read back by
 * ProductViewModelFactory.
 */
package kit.merci.digital.account.activation.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgument
import androidx.navigation.NavType
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.merci.digitalaccount.activation.FormStrings
import app.merci.digitalaccount.activation.LayoutIds
import app.merci.digitalaccount.activation.NavigationIds
import app.merci.digitalaccount.activation.RegisterSheetStrings
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModel
import app.merci.digitalaccount.activation.viewmodel.DigitalAccountViewModelFactory
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hasCameraFeature
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType

class DigitalAccountActivationActivity : AppCompatActivity() {

    /**
     * The factory lambda runs lazily on first access to viewModel, once the intent is available.
     */
    private val viewModel by viewModels<DigitalAccountViewModel>(ProductViewModelFactory())

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity)

        if (hasCameraFeature().not()) {
            showUnsupportedDeviceAlert()
        } else {
            val onboarding = viewModel.product.onboarding

            // Steps are checked in order. With no onboarding it starts from the beginning, and a
            // reprocess state fetches the account. Otherwise it asks for the front document, then
            // the back document, then the selfie image, so the first missing image decides which
            // camera screen opens.
            if (onboarding == null) {
                setupNavGraph(NavigationIds.start, null)
            } else if (onboarding.needsReprocess()) {
                viewModel.fetchAccount()
                setupNavGraph(NavigationIds.reprocess, null)
            } else if (onboarding.imageDocFront.not()) {
                setupNavGraph(NavigationIds.documentCamera, DigitalAccountImageType.DOC_FRONT)
            } else if (onboarding.imageDocBack.not()) {
                setupNavGraph(NavigationIds.documentCamera, DigitalAccountImageType.DOC_BACK)
            } else if (onboarding.imageSelfie.not()) {
                setupNavGraph(NavigationIds.selfieCamera, DigitalAccountImageType.SELFIE)
            }
        }
    }

    override fun onDestroy() {
        // Disposes the bottom sheet subscription so its handler no longer holds this activity.
        disposables.clear()
        super.onDestroy()
    }

    private fun showUnsupportedDeviceAlert() {
        DefaultBottomSheet.Builder(this)
            .withTitle(RegisterSheetStrings.register_sheet_title)
            .withText(RegisterSheetStrings.register_sheet_text)
            .withPrimaryButtonTitle(RegisterSheetStrings.register_sheet_primary_button_title)
            .build()
            .apply {
                // Observe sheet actions on the main thread and dispose them with the activity
                val disposable = actionSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                    ActionHandler(this, this@DigitalAccountActivationActivity),
                    ErrorLogger
                )
                disposables.add(disposable)
            }.show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }

    private fun setupNavGraph(@IdRes startDestination: Int, imageType: DigitalAccountImageType?) {
        (supportFragmentManager.findFragmentById(NavigationIds.navHost) as? NavHostFragment)
            ?.let { navHostFragment ->
                val navController = navHostFragment.findNavController()
                // The imageType argument is added at graph level so that camera destinations can
                // read it. A null type falls back to UNKNOWN, as on the start and reprocess paths.
                navController.navInflater.inflate(NavigationIds.graph).let { navGraph ->
                    navGraph.addArgument(
                        "imageType",
                        NavArgument.Builder()
                            .setType(NavType.EnumType(DigitalAccountImageType::class.java))
                            .setDefaultValue(imageType ?: DigitalAccountImageType.UNKNOWN)
                            .build()
                    )
                    // The start destination has to be set before the graph is assigned, because
                    // assigning the graph navigates to its start destination.
                    navGraph.startDestination = startDestination
                    navController.graph = navGraph
                }
            }
    }

    private class ActionHandler(
        private val sheet: DefaultBottomSheet,
        private val activity: DigitalAccountActivationActivity
    ) : io.reactivex.functions.Consumer<DefaultBottomSheet.Action> {

        override fun accept(action: DefaultBottomSheet.Action) {
            when (action) {
                // Both the primary button and cancel close the activity, and any other action gets
                // the sheet's default handling.
                DefaultBottomSheet.Action.PRIMARY,
                DefaultBottomSheet.Action.CANCEL -> activity.finish()
                else -> DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
            }
        }
    }

    /**
     * Errors from the sheet's action stream are only logged at debug level.
     */
    private object ErrorLogger : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            MerciLogger.debug(throwable = throwable)
        }
    }

    private inner class ProductViewModelFactory : () -> ViewModelProvider.Factory {

        override fun invoke(): ViewModelProvider.Factory {
            // Reads the extra under the same key that Launcher.start uses. A missing extra gives a
            // null product, which is passed to the factory as is.
            val product = intent.extras?.getParcelable<MCIIssuerProduct>("product")
            return DigitalAccountViewModelFactory(application, product)
        }
    }

    companion object Launcher {

        fun start(activity: FragmentActivity, product: MCIIssuerProduct) {
            // Starts the activity for a result with request code 22 and passes the product as the
            // product extra.
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivityForResult(
                activity,
                DigitalAccountActivationActivity::class.java,
                22,
                arrayOf<Pair<String, Any?>>("product" to product)
            )
        }
    }
}
