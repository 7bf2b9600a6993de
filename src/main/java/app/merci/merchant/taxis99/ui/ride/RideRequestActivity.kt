/*
 * Runs a screen where the user requests a ride on a map: picks an origin and a destination, gets a
 * list of car categories with prices, picks one and starts checkout for the merchant passed in the
 * launch intent. Location comes from LocationHelper callbacks; once a location request succeeds,
 * setupMap loads the map asynchronously and onMapReady stores it and sets mapReady. Trip data
 * lives in the shared RideStore object, which both this screen and the view model read and write.
 * onCreate subscribes to the view model's LiveData streams, and their LOADING, SUCCESS and ERROR
 * states drive the loading overlay, markers, route line and navigation. Map work is guarded by
 * mapReady because the map arrives later than the views.
 */
package app.merci.merchant.taxis99.ui.ride

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager

import app.merci.taxi.core.R
import app.merci.taxi.core.databinding.MciActivityRequestRideBinding
import app.merci.map.geo.drawRoute
import app.merci.map.geo.toLatLng
import app.merci.map.geo.center as zoomToBounds
import app.merci.map.marker.MarkerView
import app.merci.map.marker.SpaceItemDecoration
import app.merci.address.search.RideRequestViewModel
import app.merci.address.search.ViewModelFactory
import app.merci.merchant.taxis99.data.model.AddressPointType
import app.merci.merchant.taxis99.data.model.Category
import app.merci.merchant.taxis99.data.model.Route
import app.merci.merchant.taxis99.ui.address.AddressActivity
import app.merci.merchant.taxis99.ui.history.TransactionHistoryActivity
import app.merci.merchant.taxis99.ui.ride.category.CategoryAdapter

import checkout.flow.CheckoutManager

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline

import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.exception.ExceptionType
import foundation.merci.external.helper.LocationHelper
import foundation.merci.external.util.exts.showDefaultDialog
import foundation.merci.external.util.exts.showEditTextDialog
import foundation.merci.external.util.exts.toBitmap

import kit.merci.checkout.util.AccountPromptHandler

/**
 * Acts as its own map-ready callback, LocationHelper callback and category click listener, so the
 * map, GPS and the car list all report back into this one instance.
 */
class RideRequestActivity : BaseActivity<ViewModelFactory>(), OnMapReadyCallback,
    LocationHelper.LocationHelperCallback, CategoryAdapter.CategoryClickListener {

    /**
     * The view model is built lazily through the factory below, so it first exists when an
     * observer or click handler touches it.
     */
    private val viewModel by viewModels<RideRequestViewModel> { viewModelFactory }

    private lateinit var binding: MciActivityRequestRideBinding
    private lateinit var map: GoogleMap
    private var mapReady = false
    /**
     * Holds at most one live marker per point type; updateMarker removes the old entry before
     * storing the new one, so redraws do not pile up markers on the map.
     */
    private val markers: MutableMap<AddressPointType, Marker> = mutableMapOf()
    /**
     * Keeps the view that each marker's bitmap was drawn from, indexed by the same point type as
     * markers.
     */
    private val markerViews: MutableMap<AddressPointType, MarkerView> = mutableMapOf()
    /**
     * The single route line on the map; each new route removes the previous one first.
     */
    private var routePolyline: Polyline? = null
    /**
     * Remembered so showReferenceDialog can refuse to open a second dialog while one is still
     * showing.
     */
    private var editDialog: AlertDialog? = null
    /**
     * The progress bar's visibility is the only record of loading; onMapReady reads it to decide
     * whether to show the call button.
     */
    private val isLoading: Boolean get() = binding.progressBar.isVisible

    /**
     * A new factory is built from the application on each read.
     */
    override val viewModelFactory get() = ViewModelFactory(application)

    override fun onCategoryClick(category: Category) {
        viewModel.selectCategory(category)
    }

    /**
     * Redraws the trip from RideStore. With a destination and a known origin, it frames both
     * points, draws the route from the pickup location to the destination, enables choosing a car
     * and hides the centre pin. Without a destination, it only centres on the origin search item.
     * The destination marker is redrawn in every case.
     */
    private fun refreshTrip() {
        binding.originTextView.text = RideStore.originAddress
        binding.destinationTextView.text = RideStore.destinationAddress

        val fromItem = RideStore.getSearchItem(AddressPointType.ORIGIN)
        val toItem = RideStore.destinationItem
        if (toItem != null) {
            val origin = RideStore.originLatLng
            val dest = toItem.coordinates.toLatLng()
            if (origin != null) {
                // Converts the dp padding to pixels; for example, 80 dp on a screen of density 2.0
                // gives 160 px around the two points.
                val padding = (MAP_PADDING * resources.displayMetrics.density).toInt()
                map.zoomToBounds(origin, dest, padding)
                // The old line is removed before drawing, so an edited trip never shows two
                // routes.
                routePolyline?.remove()

                // The route starts at the pickup coordinates, not at the origin's; a missing
                // pickup passes null latitude and longitude to Route.
                val from = RideStore.originItem?.name.orEmpty()
                val to = toItem.name
                val pickup = RideStore.pickupLocation
                routePolyline = map.drawRoute(
                    resources,
                    showMarkers = false,
                    Route(from, to, pickup?.latitude, pickup?.longitude, dest.latitude, dest.longitude)
                )
                // Once a route exists the pin is no longer needed, and the origin marker takes its
                // place.
                binding.chooseCarButton.isEnabled = true
                binding.pinView.isInvisible = true
                updateMarker(AddressPointType.ORIGIN)
            }
        } else {
            // This branch covers no destination yet; with no origin search item the camera stays
            // where it is.
            fromItem?.let { map.moveCamera(CameraUpdateFactory.newLatLngZoom(it.coordinates.toLatLng(), MAP_ZOOM)) }
        }
        // Runs whether or not a route was drawn; updateMarker returns early when the map, address
        // or position is missing.
        updateMarker(AddressPointType.DESTINATION)
    }

    /**
     * Rebuilds one point's marker from RideStore. It needs a ready map, a formatted address and a
     * position, and does nothing if any of them is missing. The label shows the selected
     * category's ETA, and its last flag is true while there is no budget yet.
     */
    private fun updateMarker(type: AddressPointType) {
        if (!mapReady) {
            return
        }
        RideStore.getFormattedAddress(type)?.let { address ->
            RideStore.getPointLatLng(type)?.let { latLng ->
                markers[type]?.remove()
                // A fresh MarkerView is made on every call, so the label always shows the current
                // address and ETA.
                markerViews[type] = MarkerView(this, type)
                markerViews[type]?.setLabel(address, RideStore.category?.eta, RideStore.budget == null)

                val marker = map.addMarker(
                    MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(markerViews[type]!!.toBitmap()))
                        .position(latLng)
                )
                // The marker click listener in onMapReady reads this tag to find which point was
                // tapped.
                marker.tag = type
                markers[type] = marker
            }
        }
    }

    private fun updateAllMarkers() {
        updateMarker(AddressPointType.ORIGIN)
        updateMarker(AddressPointType.DESTINATION)
    }

    private fun setupMap() {
        // Hides the grey overlay before the map loads; getMapAsync then calls onMapReady on this
        // activity.
        binding.greyImageView.isInvisible = true
        (supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment)?.getMapAsync(this)
    }

    /**
     * Handles the budget request. On success it swaps the address panel for the car list, with an
     * animated transition, and fills the list from RideStore.budget. On refresh, after a category
     * is picked, it updates the payment button and the list. On error it shows the server error
     * and closes the screen.
     */
    private fun observeRideState() {
        viewModel.budgetState.observe(this) { state ->
            with(binding) {
                when (state.status) {
                    ViewState.Status.LOADING -> showLoading()

                    ViewState.Status.SUCCESS -> {
                        hideLoading()
                        // Must be called before the visibility changes so the swap between the two
                        // containers animates.
                        TransitionManager.beginDelayedTransition(detailsLayout)
                        originDestinationContainer.isInvisible = true
                        carsContainer.isVisible = true
                        updateAllMarkers()
                        carsRecyclerView.layoutManager =
                            LinearLayoutManager(this@RideRequestActivity, LinearLayoutManager.HORIZONTAL, false)
                        // For example, 10 dp at density 3.0 gives 30 px between items, and 16 dp
                        // gives 48 px of side padding.
                        val spacingPx = (SPACING_BOTTOM * resources.displayMetrics.density).toInt()
                        val paddingPx = (SPACING_LEFT * resources.displayMetrics.density).toInt()
                        carsRecyclerView.addItemDecoration(SpaceItemDecoration(spacingPx, paddingPx))
                        // A missing budget yields an empty list rather than a crash.
                        val categories = RideStore.budget?.categories.orEmpty()
                        carsRecyclerView.adapter = CategoryAdapter(categories, this@RideRequestActivity)
                    }

                    ViewState.Status.ERROR -> {
                        hideLoading()
                        showServerError(state.error) { finish() }
                    }

                    ViewState.Status.REFRESH -> {
                        // Payment stays disabled until a category is selected in RideStore.
                        choosePaymentButton.isEnabled = RideStore.selectedCategory != null
                        carsRecyclerView.adapter?.notifyDataSetChanged()
                        // The origin marker label shows the category ETA, so it is redrawn when
                        // the selection changes.
                        updateMarker(AddressPointType.ORIGIN)
                    }

                    else -> {}
                }
            }
        }
    }

    private fun observeRideCreated() {
        viewModel.checkoutEvent.observe(this) { event ->
            CheckoutManager.initialize(this, event)
        }
    }

    /**
     * Draws the route the view model fetched; on success it hides the pin and replaces any
     * previous line, and an error only shows a dialog, leaving the screen as it was.
     */
    private fun observeDirections() {
        viewModel.routeState.observe(this) { state ->
            when (state.status) {
                ViewState.Status.LOADING -> showLoading()

                ViewState.Status.SUCCESS -> {
                    binding.pinView.isInvisible = true
                    hideLoading()
                    routePolyline?.remove()
                    state.data?.let { routePolyline = map.drawRoute(resources, false, it) }
                }

                ViewState.Status.ERROR -> {
                    hideLoading()
                    showDefaultDialog(
                        title = getString(R.string.error),
                        message = getString(R.string.ride_error_directions),
                        confirmText = R.string.ok
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Passes only the first value of each checkout status pair on to the account prompt handler.
     */
    private fun observeDialogs() {
        viewModel.checkoutStatus.observe(this) { pair ->
            AccountPromptHandler.handleResult(pair.first, this@RideRequestActivity)
        }
    }

    /**
     * Every payment state, including any state other than loading, success and error, ends by
     * redrawing the trip. On error, an authentication failure asks the view model to authenticate;
     * other ExceptionError values show the server error, and errors of any other type are not
     * shown.
     */
    private fun observeRideStatus() {
        viewModel.paymentState.observe(this) { state ->
            when (state.status) {
                ViewState.Status.LOADING -> showLoading()

                ViewState.Status.SUCCESS -> {
                    hideLoading()
                    refreshTrip()
                }

                ViewState.Status.ERROR -> {
                    hideLoading()
                    refreshTrip()
                    (state.error as? ExceptionError)?.let { error ->
                        when (error.type) {
                            ExceptionType.AUTHENTICATION -> viewModel.requestAuthentication()
                            else -> showServerError(error)
                        }
                    }
                }

                else -> refreshTrip()
            }
        }
    }

    /**
     * Watches for an ongoing ride. Success opens the ride screen and closes this one, so the user
     * cannot go back to the request screen.
     */
    private fun observeNavigation() {
        viewModel.rideStatusState.observe(this) { state ->
            when (state.status) {
                ViewState.Status.LOADING -> showLoading()

                ViewState.Status.ERROR -> hideLoading()

                // A ride under way hands over to RideActivity and closes this screen.
                ViewState.Status.SUCCESS -> {
                    hideLoading()
                    startActivity(RideActivity.createIntent(this))
                    finish()
                }

                else -> {}
            }
        }
    }

    /**
     * The grey image doubles as the loading overlay; showing the progress bar also sets isLoading
     * to true.
     */
    private fun showLoading() = with(binding) {
        progressBar.isVisible = true
        greyImageView.isVisible = true
    }

    private fun hideLoading() = with(binding) {
        progressBar.isInvisible = true
        greyImageView.isInvisible = true
        // The call button needs the map, so it appears here only after onMapReady; otherwise
        // onMapReady shows it itself.
        if (mapReady) {
            callButton.show()
        }
    }

    /**
     * The dialog cannot be dismissed, and confirming closes the screen, since the screen cannot
     * work without GPS.
     */
    private fun showGpsError() {
        hideLoading()
        showDefaultDialog(
            false,
            getString(R.string.error),
            getString(R.string.ride_gps_error),
            R.string.ok,
            actionConfirm = { finish() }
        )
    }

    /**
     * Opens a text dialog that lets the user name a point's reference; the saved text goes to
     * RideStore for that type.
     */
    private fun showReferenceDialog(type: AddressPointType) {
        // References can only be added once a budget exists, that is, after cars were requested.
        if (RideStore.budget == null) return
        if (editDialog != null && editDialog?.isShowing == true) return

        editDialog = showEditTextDialog(
            getString(R.string.ride_add_reference),
            hint = R.string.myPosition,
            negativeButton = R.string.cancel,
            positiveButton = R.string.save,
            positiveAction = { reference -> RideStore.putPointLabel(type, reference) },
            negativeAction = null,
            cancelable = true
        )
    }

    /**
     * A successful address edit redraws the trip; an accepted location-settings prompt restarts
     * updates, and a refused one shows the GPS error.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_UPDATE_FIELD -> if (resultCode == RESULT_OK) {
                refreshTrip()
            }
            REQUEST_CHECK_SETTINGS -> if (resultCode == RESULT_OK) {
                locationHelper?.startLocationUpdates()
            } else {
                showGpsError()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Checks the permission again rather than reading grantResults, then starts updates if it is
     * granted or shows the GPS error if it is not.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        locationHelper?.let { locationHelper ->
            if (ContextCompat.checkSelfPermission(
                    this,
                    locationHelper.permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                locationHelper.startLocationUpdates()
            } else {
                showGpsError()
            }
        }
    }

    /**
     * The location helper is created before the views so that onResume can start updates; the
     * observers are attached last, after binding exists, since every handler uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationHelper = LocationHelper(this, this, LocationHelper.Mode.HIGH_PRIORITY)
        binding = MciActivityRequestRideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Tapping this view edits the origin and the separator edits the destination; either
        // result comes back through onActivityResult with REQUEST_UPDATE_FIELD.
        binding.dividerView.setOnClickListener {
            startActivityForResult(AddressActivity.createIntent(this, AddressPointType.ORIGIN), REQUEST_UPDATE_FIELD)
        }
        binding.separator.setOnClickListener {
            startActivityForResult(AddressActivity.createIntent(this, AddressPointType.DESTINATION), REQUEST_UPDATE_FIELD)
        }
        binding.chooseCarButton.setOnClickListener { viewModel.requestBudgetForRoute() }
        binding.choosePaymentButton.setOnClickListener {
            // A missing merchant extra becomes an empty id rather than null.
            val merchantId = intent.getStringExtra("EXTRA_MERCHANT_ID").orEmpty()
            viewModel.startCheckout(merchantId)
        }
        // Animates the camera to its own current target; nothing happens before the map is ready.
        binding.callButton.setOnClickListener {
            if (mapReady) {
                val target = map.cameraPosition.target
                map.animateCamera(CameraUpdateFactory.newLatLng(target))
            }
        }
        observeRideState()
        observeNavigation()
        observeDirections()
        observeRideStatus()
        observeRideCreated()
        observeDialogs()
    }

    override fun setupActionBar(actionBar: ActionBar) {
        super.setupActionBar(actionBar)
        actionBar.title = getString(R.string.ride)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.ride_request, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {

        R.id.action_transaction_history -> {
            startActivity(TransactionHistoryActivity.createIntent(this))
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onMapReady(map: GoogleMap) {
        // A second callback keeps the first map and listener.
        if (mapReady) {
            return
        }
        this.map = map
        mapReady = true
        // Tapping a tagged marker opens the reference dialog for that point.
        this.map.setOnMarkerClickListener { marker ->
            (marker.tag as? AddressPointType)?.let { showReferenceDialog(it) }
            // Returning true consumes the click, so the map skips its default marker behaviour.
            true
        }

        // If loading is still shown, hideLoading shows the call button later.
        if (!isLoading) {
            binding.callButton.show()
        }
    }

    override fun onDestroy() {
        // Checkout subscriptions are cleared before the activity is destroyed.
        CheckoutManager.clearSubscriptions()
        super.onDestroy()
    }

    override fun onLocationRequestError(error: Exception) {
        // Only errors that the user can resolve start a settings prompt; others show the GPS error.
        if (error is ResolvableApiException) {
            error.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
        } else {
            showGpsError()
        }
    }

    /**
     * The map is loaded only after a location request succeeds, so map setup waits on location.
     */
    override fun onLocationRequestSuccess() {
        setupMap()
    }

    override fun onLocationPermissionNeeded(permission: String) {
        requestPermission(permission)
    }

    /**
     * Each fix is stored in RideStore. While the map's camera target has a zero latitude or
     * longitude, which is taken to mean it has not been placed yet, the fix also becomes the
     * pickup point, is reverse geocoded, centres the camera at MAP_ZOOM and hides loading. Later
     * fixes do not move the camera.
     */
    override fun onLocationUpdate(location: Location?) {
        location?.let {
            RideStore.currentLocation = it
            if (!mapReady) return@let
            val target = map.cameraPosition.target
            if (target.latitude == 0.0 || target.longitude == 0.0) {
                val latLng = it.toLatLng()
                RideStore.pickupLocation = it
                viewModel.reverseGeocode(it)
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM))
                hideLoading()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Updates run only while the screen is in the foreground; they stop in onPause, before the
        // superclass call.
        locationHelper?.startLocationUpdates()
    }

    override fun onPause() {
        locationHelper?.stopLocationUpdates()
        super.onPause()
    }

    /**
     * Also holds the layout sizes in dp, the map zoom and the request codes that onActivityResult
     * matches.
     */
    companion object RideRequestLauncher {
        private const val MAP_PADDING = 80
        private const val MAP_ZOOM = 14.5F
        private const val SPACING_BOTTOM = 10
        private const val SPACING_LEFT = 16
        private const val REQUEST_UPDATE_FIELD = 1
        private const val REQUEST_CHECK_SETTINGS = 2

        /**
         * The merchant id is stored under the same extra key that the payment button reads.
         */
        fun createIntent(context: Context, merchantId: String): Intent {
            val intent = Intent(context, RideRequestActivity::class.java)
            intent.putExtra("EXTRA_MERCHANT_ID", merchantId)
            return intent
        }
    }
}
