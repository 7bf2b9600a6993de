/*
 * Runs digital account activation. It reads the issuer product and tokens from its intent and
 * hands them to the view model. Then it either warns that there is no camera or points the
 * navigation host at the first onboarding step that is not yet done. setNavGraph must run after
 * setContentView, because it looks up the nav host fragment from that layout. Bottom sheet
 * subscriptions are collected in disposables, which onDestroy clears before calling super.
 */
package kit.merci.digital.account.activationV2.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavArgument
import androidx.navigation.NavType
import androidx.navigation.fragment.findNavController
import app.wallet.digital.account.activationv2.R
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.data.model.ProductStatus
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.exts.hasCameraFeature
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType
import org.jetbrains.anko.startActivityForResult

class DigitalAccountActivationActivity : AppCompatActivity() {
  private val disposables: CompositeDisposable = CompositeDisposable()

  private val viewModel: DigitalAccountViewModel by viewModels { DigitalAccountViewModelFactory(application) }

  /**
   * Inflates the graph and gives it an "imageType" argument whose default is the passed type, or
   * UNKNOWN when that is null. It then sets the start destination and installs the graph on the
   * controller, which opens that start screen with the default as its argument.
   */
  private fun setNavGraph(
    @NavigationRes id: Int,
    @IdRes destination: Int,
    imageType: DigitalAccountImageType?
  ) {
    val navHostFragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    val inflater = navHostFragment.findNavController().navInflater
    val graph = inflater.inflate(id)
    graph.addArgument("imageType",
        NavArgument.Builder().setType(NavType.EnumType(DigitalAccountImageType::class.java))
        .setDefaultValue(imageType ?: DigitalAccountImageType.UNKNOWN).build())
    graph.setStartDestination(destination)

    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .findNavController().graph = graph
  }

  override protected fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_digital_account_activation)

    // Without a product nothing below runs and the activity shows only its layout; tokens may be
    // null and is passed on as it is.
    val issuerProduct = intent.extras?.getParcelable<MCIIssuerProduct>("product")
    val tokens = intent.extras?.getStringArrayList("tokens")

    if (issuerProduct != null) {
      viewModel.initIssuerProduct(tokens, issuerProduct)

      if (!hasCameraFeature()) {
        val sheet = DefaultBottomSheet.Builder(this).withTitle(R.string.camera_unavailable_title).withText(R.string.camera_unavailable_text).withPrimaryButtonTitle(R.string.camera_unavailable_button).build()

        // The consumer finishes the activity on the primary or cancel action, and stream errors
        // only go to the debug log.
        sheet.actionSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(BottomSheetActionConsumer(sheet, this), ErrorLogger).addTo(disposables)

        sheet.show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
      } else {
        val onboarding = viewModel.getOnboarding()

        // Start at the first step the onboarding still lacks
        if (onboarding == null) {
          setNavGraph(R.navigation.onboarding_graph, R.id.onboarding_start_fragment, null)
        } else if (onboarding.needsReprocess()) {
          setNavGraph(R.navigation.activation_graph, R.id.reprocess_fragment, null)
        } else if (issuerProduct.status === ProductStatus.ONBOARDING_V2 && !onboarding.imageDocFront) {
          // The V2 screen replaces the front document capture only when the product status is
          // ONBOARDING_V2; otherwise a missing front image leads to the capture screen below.
          setNavGraph(R.navigation.activation_graph, R.id.onboarding_v2_fragment, null)
        } else if (!onboarding.imageDocFront) {
          setNavGraph(R.navigation.activation_graph, R.id.document_capture_fragment, DigitalAccountImageType.DOC_FRONT)
        } else if (!onboarding.imageDocBack) {
          // For example, an onboarding with the front image but not the back reaches this branch
          // and opens capture for DOC_BACK. If all three images exist and no reprocess is needed,
          // no branch sets a graph.
          setNavGraph(R.navigation.activation_graph, R.id.document_capture_fragment, DigitalAccountImageType.DOC_BACK)
        } else if (!onboarding.imageSelfie) {
          setNavGraph(R.navigation.activation_graph, R.id.selfie_capture_fragment, DigitalAccountImageType.SELFIE)
        }
      }
    }
  }

  override protected fun onDestroy() {
    disposables.dispose()

    super.onDestroy()
  }

  companion object {
    public fun start(
      activity: FragmentActivity,
      product: MCIIssuerProduct,
      tokens: List<String>?
    ) {
      // The extras use the "product" and "tokens" keys that onCreate reads, and 22 is the request
      // code the caller gets back in onActivityResult.
      activity.startActivityForResult<DigitalAccountActivationActivity>(22,
          "product" to product,
          "tokens" to tokens?.map { it })

    }
  }
}
