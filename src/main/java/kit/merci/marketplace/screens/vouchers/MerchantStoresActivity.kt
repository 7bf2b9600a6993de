/*
 * Shows the stores of the merchant passed in the launching intent, loaded through the view model
 * together with the device location when one is available. Creation wires a location helper whose
 * callback turns a location fix, a location error or a denied permission into a loadStores call.
 * onStart starts location updates only while the stores state has no status yet, so a screen that
 * already has a state does not request stores again. The view model's state then drives the
 * progress view, the list and title, or an error bottom sheet, and tapping a store opens its
 * coordinates in maps.
 */
package kit.merci.marketplace.screens.vouchers

import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.helper.LocationHelper
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.openMaps
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.view.error.ErrorMessage
import foundation.merci.external.data.model.MCIMerchant
import kit.merci.marketplace.R
import kit.merci.marketplace.data.model.MCIMerchantStore
import kit.merci.marketplace.viewmodels.MerchantListViewModel
import kit.merci.marketplace.viewmodels.ViewModelFactory
import org.jetbrains.anko.startActivity

class MerchantStoresActivity : AppCompatActivity(R.layout.activity_merchant_stores), StoreListAdapter.StoreClickCallback {
  private val viewModel: MerchantListViewModel by viewModels {
    ViewModelFactory(application)
  }
  private var locationHelper: LocationHelper? = null

  /**
   * Read from the intent on every access; without the extra it is null and requestStores does
   * nothing.
   */
  private val merchant: MCIMerchant?
    get() = intent?.getParcelableExtra(EXTRA_MERCHANT)

  companion object Launcher {
    // Matched in onRequestPermissionsResult to tell this permission request apart from others.
    private const val LOCATION_REQUEST: Int = 1
    private const val EXTRA_MERCHANT = "extraMerchant"

    // Stores the merchant under EXTRA_MERCHANT, which the merchant getter reads back.
    fun start(source: Activity, merchant: MCIMerchant) {
      source.startActivity<MerchantStoresActivity>(EXTRA_MERCHANT to merchant)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // locationCallback is a property initialized during construction, so it is already set when
    // onCreate passes it here.
    locationHelper = LocationHelper(
      this,
      locationCallback,
      LocationHelper.Mode.HIGH_PRIORITY
    )
    setupToolbar(findViewById<View>(R.id.toolbar).findViewById(R.id.appToolbar), ToolbarOptions().withTitleId(R.string.merchant_stores_title))

    findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    findViewById<MaterialButton>(R.id.okButton).setOnClickListener {
      finish()
    }

    observeData()
  }

  /**
   * Location management
   */

  private val locationCallback = object : LocationHelper.LocationHelperCallback {
    // Loads stores without a location so the list still appears, then stops further attempts.
    override fun onLocationRequestError(error: Exception) {
      requestStores(null)
      locationHelper?.stopLocationUpdates()
    }

    override fun onLocationPermissionNeeded(permission: String) {
      // The answer comes back through onRequestPermissionsResult with LOCATION_REQUEST.
      ActivityCompat.requestPermissions(this@MerchantStoresActivity, arrayOf(permission), LOCATION_REQUEST)
    }

    override fun onLocationRequestSuccess() {
    }

    override fun onLocationUpdate(location: Location?) {
      // Stops after the first update so one fix triggers one load; a null location is passed on as
      // is.
      locationHelper?.stopLocationUpdates()
      requestStores(location)
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    when (requestCode) {
      LOCATION_REQUEST -> {
        locationHelper?.let {
          // Checks the current permission state rather than grantResults: granted restarts
          // updates, anything else loads stores without a location.
          if (ContextCompat.checkSelfPermission(this, it.permission) == PackageManager.PERMISSION_GRANTED) {
            it.startLocationUpdates()
          } else {
            requestStores(null)
          }
        }
      }
      else -> {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // A null status means no load has been requested yet; once the view model holds any state,
    // updates are not started.
    if (viewModel.storesState.value?.status == null) {
      locationHelper?.startLocationUpdates()
    }
  }

  override fun onStop() {
    // Stops location work while the activity is not visible.
    locationHelper?.stopLocationUpdates()
    super.onStop()
  }

  private fun requestStores(location: Location?) {
    merchant?.let {
      viewModel.loadStores(it, location)
    }
  }

  /**
   * Communication with the view model
   */

  private fun observeData() {
    viewModel.storesState.observe(this, Observer<ViewState<List<MCIMerchantStore>>> {
      when (it.status) {
        ViewState.Status.LOADING -> {
          findViewById<ProgressView>(R.id.progressView).show()
        }
        ViewState.Status.SUCCESS -> {
          // Null data counts as an empty list, so the title then uses the none string.
          renderStoresFor(it.data ?: emptyList())
        }
        ViewState.Status.ERROR -> {
          findViewById<ProgressView>(R.id.progressView).hide()
          // An error state without an error object only hides the progress view.
          it.error?.let { error ->
            val message = ErrorMessage.buildErrorMessage(this, error)
            DefaultBottomSheet.Builder(this)
                    .withErrorMessage(message)
                    .build()
                    .show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
          }
        }
        else -> Unit
      }
    })
  }

  /**
   * View management
   */

  private fun renderStoresFor(stores: List<MCIMerchantStore>) {
    // A new adapter is built on each success, with this activity receiving store clicks.
    findViewById<RecyclerView>(R.id.recyclerView).adapter = StoreListAdapter(this, stores)
    // For example, 3 stores pick merchant_stores_many with the count 3 and the merchant name; 0
    // and 1 use their own strings.
    when (stores.size) {
      0 -> {
        findViewById<TextView>(R.id.titleTextView).text = getString(R.string.merchant_stores_none, merchant?.name)
      }
      1 -> {
        findViewById<TextView>(R.id.titleTextView).text = getString(R.string.merchant_stores_single, merchant?.name)
      }
      else -> {
        findViewById<TextView>(R.id.titleTextView).text = getString(R.string.merchant_stores_many, stores.size, merchant?.name)
      }
    }
    // The OK button is shown only once stores have been rendered.
    findViewById<MaterialButton>(R.id.okButton).show()
    findViewById<ProgressView>(R.id.progressView).hide()
  }

  /**
   * Event management
   */

  override fun onStoreSelected(store: MCIMerchantStore) {
    // Stores without a location are ignored; a null name becomes an empty label.
    store.location?.let {
      openMaps(it.latitude, it.longitude, store.name ?: "")
    }
  }
}
