/*
 * Opens a single voucher transaction, passed in the intent, on top of the purchase history start
 * screen by going straight to its purchase-finished screen. onCreate stores the transaction, or
 * finishes when it is absent. onResume makes the jump and installs a listener that closes the
 * activity on a repeat arrival at the history destination.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import foundation.merci.external.data.model.MCIVoucherTransaction
import foundation.merci.external.sync.FoundationSyncManager
import kit.merci.marketplace.R
import kit.merci.marketplace.screens.common.PurchaseFinishedDirections
import kit.merci.marketplace.state.WebExtra
import kit.merci.marketplace.transition.TransitionActivity
import kit.merci.marketplace.viewmodels.ViewModelFactory

class ReceiptActivity: TransitionActivity<ViewModelFactory>() {
  private var transaction: MCIVoucherTransaction? = null

  /**
   * Each read of this property builds a new factory from the application.
   */
  override val viewModelFactory
    get() = ViewModelFactory(application)

  // Finishes the activity once the history destination is reached a second time
  private val destinationListener: NavController.OnDestinationChangedListener = object : NavController.OnDestinationChangedListener {
    // This flag lives on the one listener object, so it keeps its value between callbacks; the
    // first arrival at history only sets it.
    private var navigatedOnce = false
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
      if (destination.id == R.id.purchaseHistoryFragment) {
        if (navigatedOnce) {
          finish()
        } else {
          navigatedOnce = true
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_host)

    intent.extras?.getParcelable<MCIVoucherTransaction>(WebExtra.TRANSACTION.name)?.let {
      transaction = it
    } ?: run {
      finish()
    }
  }

  override fun onResume() {
    super.onResume()
    val fragment: Fragment = supportFragmentManager.findFragmentById(R.id.navHostFragment)
    val controller = fragment.findNavController()
    // The jump happens only while history is the current destination, so a resume on any other
    // screen leaves the back stack alone. The merchant comes from cached sync data and may be
    // null.
    if (controller.currentDestination?.id == R.id.purchaseHistoryFragment) {
      transaction?.let {
        val merchant = FoundationSyncManager.cacheData.value?.getMerchant(it.merchantId)
        val action = PurchaseFinishedDirections.purchaseFinished(it, merchant)
        controller.navigate(action)
        controller.addOnDestinationChangedListener(destinationListener)
      }
    }
  }
}
