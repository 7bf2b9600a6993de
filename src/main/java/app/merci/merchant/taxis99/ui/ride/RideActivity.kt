/*
 * Shows a live ride on a map: it fills in driver details, a status chip, origin and destination
 * markers and a moving driver marker. Two kinds of update drive it, full ride records (RideData)
 * and push payloads (RidePushData), and each handler stores the newest one in lastRideState. Map
 * work is skipped until onMapReady sets mapReady; that callback then replays the stored state so
 * markers missed earlier get drawn. Ending statuses stop the view model's polling and show a
 * one-shot dialog whose confirm closes the screen, while cancelling goes through cancelState.
 * Location updates start only once the map is ready and feed lastLocation, which some statuses use
 * as the driver position.
 */
package app.merci.merchant.taxis99.ui.ride

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import app.merci.taxi.core.R
import app.merci.taxi.core.databinding.MciActivityRideBinding
import app.merci.map.geo.circleAndFade as applyCircleFade
import app.merci.map.geo.angle as bearingDegrees
import app.merci.map.geo.center as centerCamera
import app.merci.map.geo.distanceInMeters as distanceMeters
import app.merci.map.geo.isEquals as isSameLocation
import app.merci.map.geo.toLatLng
import app.merci.map.geo.center as zoomToBounds
import app.merci.map.marker.MarkerView
import app.merci.address.search.RideViewModel
import app.merci.address.search.ViewModelFactory
import app.merci.merchant.taxis99.data.model.Address
import app.merci.merchant.taxis99.data.model.AddressPointType
import app.merci.merchant.taxis99.data.model.CategoryType
import app.merci.merchant.taxis99.data.model.RideData
import app.merci.merchant.taxis99.data.model.RideDataStatus
import app.merci.merchant.taxis99.data.model.RidePushData
import app.merci.merchant.taxis99.data.model.RideRouteInfo
import app.merci.merchant.taxis99.data.model.RideStatus
import com.bumptech.glide.Glide
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.helper.LocationHelper
import foundation.merci.external.util.exts.makeCall
import foundation.merci.external.util.exts.showDefaultDialog
import foundation.merci.external.util.exts.toBitmap

class RideActivity : BaseActivity<ViewModelFactory>(), OnMapReadyCallback {

    /**
     * Built by the factory from the viewModelFactory getter below, which creates a new
     * ViewModelFactory on every read.
     */
    private val viewModel by viewModels<RideViewModel> { viewModelFactory }
    private lateinit var map: GoogleMap
    /**
     * Guards every map access: map is lateinit, so touching it before onMapReady would throw.
     */
    private var mapReady = false
    /**
     * Created on the first usable driver position in updateDriverMarker and moved by animation
     * after that.
     */
    private var driverMarker: Marker? = null
    /**
     * Each dialog field is non-null while its dialog is up, so repeated statuses don't stack
     * dialogs; the confirm action sets it back to null.
     */
    private var noDriversDialog: AlertDialog? = null
    private var finishedDialog: AlertDialog? = null
    private var canceledDialog: AlertDialog? = null
    /**
     * Latest device position from LocationHelper; null until the first fix. It stands in for the
     * driver position in CAR_ARRIVED and IN_PROGRESS.
     */
    private var lastLocation: LatLng? = null
    /**
     * Holds either a RideData or a RidePushData, whichever handler ran last, so onMapReady tells
     * them apart with is-checks.
     */
    private var lastRideState: Any? = null
    private lateinit var binding: MciActivityRideBinding
    /**
     * Each marker's tag holds the Address it was drawn for, which showAddressMarker compares to
     * skip redrawing the same place.
     */
    private val markers = mutableMapOf<AddressPointType, Marker>()
    private val markerViews = mutableMapOf<AddressPointType, MarkerView>()
    /**
     * Cleared in onDestroy before the superclass runs.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override val viewModelFactory: ViewModelFactory
        get() = ViewModelFactory(application)

    companion object Launcher {
        // A plain explicit intent with no extras; the screen reads its starting ride and category
        // from RideStore.
        fun createIntent(context: Context): Intent = Intent(context, RideActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MciActivityRideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Placeholders stay until a ride record or push carries driver or vehicle data.
        binding.driverNameTextView.text = "-"
        binding.carModelTextView.text = "-"
        binding.plateButton.text = "-"
        // Both buttons start the same cancel request; the result arrives through cancelState,
        // handled in observeViewState.
        listOf(binding.buttonCancel, binding.secondButton).forEach {
            it.setOnClickListener {
                viewModel.cancelRide()
            }
        }
        // callDriver checks the CALL_PHONE permission before dialing and reads the number itself.
        binding.thirdButton.setOnClickListener {
            val phone = viewModel.pushData?.driver?.phone
            callDriver()
        }
        RideStore.categoryType?.let {
            binding.closeIcon.setImageResource(it.bigDrawableId)
        }
        // Rendered before the map exists, so map drawing is skipped here, but handleRideData still
        // records lastRideState for onMapReady to replay.
        RideStore.rideData?.let {
            handleRideData(it)
        }
        // Only non-null data is forwarded; a result without data leaves the screen as it is.
        viewModel.rideLiveData.observe(this) { res ->
            res.data?.let { handleRideData(it) }
        }
        viewModel.pushLiveData.observe(this) { push ->
            handlePush(push)
        }
        observeViewState()
        // Runs last, after the initial state and observers are in place.
        setupMap()
    }

    override fun onStart() {
        super.onStart()
        // On the first start the map is usually not ready yet, so this returns early and
        // onMapReady starts updates instead.
        startLocationUpdates()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Ignores a second ready callback so map and location setup run once.
        if (mapReady) return
        map = googleMap
        this.mapReady = true
        startLocationUpdates()
        // Redraws the route markers for whichever state arrived before the map existed; a null
        // lastRideState draws nothing here.
        lastRideState?.let {
            when (it) {
                is RidePushData -> {
                    showRouteMarkers(it.origin, it.destination, it.route)
                }
                is RideData -> {
                    val originAddress = it.from
                    val destinationAddress = it.to
                    val ridePageData = it.running
                    showRouteMarkers(
                        originAddress,
                        destinationAddress,
                        ridePageData?.route
                    )
                }
            }
        }
        // The padding is 50 dp converted to pixels; at density 2.0 that is 100 px. Running
        // the latest ride state again lets the driver marker be placed, which was skipped before
        // the map existed.
        RideStore.rideData?.let {
            googleMap.zoomToBounds(
                it.from?.toLatLng(),
                it.to?.toLatLng(),
                (50f * resources.displayMetrics.density).toInt()
            )
            val latest = lastRideState
            // If lastRideState is neither type (for example still null), the RideStore record is
            // handled instead.
            if (latest is RidePushData) handlePush(latest) else handleRideData(latest as? RideData ?: it)
        }
    }

    /**
     * Places or moves the driver marker. It does nothing without a map, a location, or when both
     * coordinates are 0.0. A move counts only if the new point differs from the marker and is at
     * least 50 m away: a 30 m shift is dropped, a 60 m shift animates. The first placement creates
     * the marker with the category's top drawable (or the default) and centers at zoom 15; later
     * moves animate over 170 ms.
     */
    private fun updateDriverMarker(
        category: CategoryType?,
        location: LatLng?,
        center: Boolean
    ) {
        if (!mapReady) return
        val lastPosition = driverMarker?.position

        if (location != null && (location.latitude != 0.0 || location.longitude != 0.0)) {
            if (lastPosition != null) {
                // isSameLocation catches identical points; the distance check then drops jitter
                // under 50 m.
                if (location.isSameLocation(lastPosition) || location.distanceMeters(lastPosition) < 50) return
            }

            if (driverMarker == null) {
                driverMarker = map.addMarker(
                    MarkerOptions().icon(
                        BitmapDescriptorFactory.fromResource(
                            category?.topDrawableId ?: R.drawable.default_top_drawable
                        )
                    ).position(location)
                )
                // Zoom 15 only on first placement; later recentering passes null, which leaves the
                // zoom level to centerCamera.
                if (center) map.centerCamera(location, 15f, true)
            } else {
                if (location != driverMarker!!.position) {
                    if (center) map.centerCamera(location, null, true)
                    //animate
                    val position = driverMarker!!.position
                    val rotation = driverMarker!!.rotation
                    val deltaLat = location.latitude - position.latitude
                    val deltaLng = location.longitude - position.longitude
                    // Rotation is interpolated linearly from the marker's current rotation to the
                    // angle from bearingDegrees; the difference is used as computed, without
                    // wrapping.
                    val deltaRotation = location.bearingDegrees(position).toFloat() - rotation
                    val valueAnimator =
                        ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(170L)
                    // Each frame places the marker at start plus delta times the fraction: with
                    // deltaLat 0.002 at fraction 0.5, the latitude is 0.001 past the start.
                    valueAnimator.addUpdateListener {
                        val fraction = it.animatedValue as Float
                        driverMarker!!.rotation = rotation + deltaRotation * fraction
                        val newPosition =
                            LatLng(position.latitude + deltaLat * fraction, position.longitude + deltaLng * fraction)
                        driverMarker!!.position = newPosition
                    }
                    // Ends the animation by dropping its update listener so later frames stop
                    // touching the marker.
                    valueAnimator.addListener(AnimatorEndListener(valueAnimator))
                    valueAnimator.start()
                }
            }
        }
    }

    /**
     * Binds only when the ride record has a running driver; otherwise the earlier text or the "-"
     * placeholders remain.
     */
    private fun bindRideData(ride: RideData) {
        ride.running?.driver?.let { driver ->
            binding.driverNameTextView.text = driver.fullName
            binding.carModelTextView.text = driver.carModel
            binding.plateButton.text = driver.carPlate
            Glide.with(this)
                .load(driver.photo)
                .applyCircleFade()
                .into(binding.iconImage)
        }
    }

    /**
     * Name and photo come from driver, model and plate from vehicle, so either part may be missing
     * and its views keep their previous values.
     */
    private fun bindPushData(push: RidePushData) {
        push.driver?.let { driver ->
            binding.driverNameTextView.text = driver.name
            Glide.with(this)
                .load(driver.photo)
                .applyCircleFade()
                .into(binding.iconImage)
        }
        push.vehicle?.let { vehicle ->
            binding.carModelTextView.text = vehicle.model
            binding.plateButton.text = vehicle.plate
        }
    }

    /**
     * Records the state, redraws route markers, and if the status resolves, updates the chip,
     * driver details, finding overlay, cancel button and marker visibility for that status.
     * Statuses outside the when list update only the shared parts above it.
     */
    private fun handleRideData(rideData: RideData) {
        lastRideState = rideData
        val originAddress = rideData.from
        val destinationAddress = rideData.to
        val rideRouteData = rideData.running
        showRouteMarkers(originAddress, destinationAddress, rideRouteData?.route)
        rideData.statusType()?.let { status ->
            showRideStatus(status)
            bindRideData(rideData)
            // The finding overlay and its background are visible only while waiting for drivers to
            // answer.
            binding.findingContainer.visibility = if (status == RideStatus.WAITING_DRIVERS_ANSWERS) View.VISIBLE else View.INVISIBLE
            binding.findingContainerBgView.visibility = if (status == RideStatus.WAITING_DRIVERS_ANSWERS) View.VISIBLE else View.INVISIBLE
            when (status) {
                RideStatus.WAITING_DRIVERS_ANSWERS -> {
                    binding.buttonCancel.visibility = View.VISIBLE
                    setMarkersVisible(true, true, true)
                }
                RideStatus.CANCELED_BY_DRIVER -> {
                    binding.buttonCancel.visibility = View.INVISIBLE
                    setMarkersVisible(true, true, true)
                    // The dialog helpers show once per dialog field and stop polling first.
                    showCanceledDialog()
                }
                RideStatus.CANCELED_BY_PASSENGER -> {
                    binding.buttonCancel.visibility = View.INVISIBLE
                    setMarkersVisible(true, true, true)
                }
                RideStatus.COULD_NOT_FIND_AVAILABLE_DRIVERS, RideStatus.DRIVERS_REJECTED -> {
                    binding.buttonCancel.visibility = View.VISIBLE
                    setMarkersVisible(true, true, true)
                    showNoDriversDialog()
                }
                RideStatus.CAR_ON_THE_WAY -> {
                    binding.buttonCancel.visibility = View.VISIBLE
                    setMarkersVisible(false, true, false)
                    val category = rideData.categoryType()
                    val loc = rideData.running?.driver?.position?.toLatLng()
                    // CAR_ON_THE_WAY and WAITING_FOR_PASSENGER track the driver position reported
                    // in the ride record, recentering each time.
                    updateDriverMarker(category, loc, true)
                }
                RideStatus.CAR_ARRIVED -> {
                    binding.buttonCancel.visibility = View.INVISIBLE
                    setMarkersVisible(true, false, false)
                    // Uses the device's own location; while lastLocation is null the driver marker
                    // is not moved.
                    updateDriverMarker(rideData.categoryType(), lastLocation, true)
                }
                RideStatus.WAITING_FOR_PASSENGER -> {
                    binding.buttonCancel.visibility = View.VISIBLE
                    setMarkersVisible(false, true, false)
                    val category = rideData.categoryType()
                    val loc = rideData.running?.driver?.position?.toLatLng()
                    updateDriverMarker(category, loc, true)
                }
                RideStatus.RIDE_ENDED -> {
                    binding.buttonCancel.visibility = View.INVISIBLE
                    setMarkersVisible(true, true, true)
                    showFinishedDialog()
                }
                else -> {}
            }
        }
    }

    /**
     * Mirrors handleRideData for push statuses: ON_THE_WAY and ARRIVED take the driver position
     * from push.location, and IN_PROGRESS uses the device's lastLocation.
     */
    private fun handlePush(push: RidePushData) {
        lastRideState = push
        showRouteMarkers(push.origin, push.destination, push.route)
        push.statusType()?.let { status ->
            showDataStatus(status)
            bindPushData(push)
            binding.findingContainer.visibility = if (status == RideDataStatus.FINDING) View.VISIBLE else View.INVISIBLE
            binding.findingContainerBgView.visibility = if (status == RideDataStatus.FINDING) View.VISIBLE else View.INVISIBLE
            when (status) {
                RideDataStatus.FINDING -> {
                    binding.buttonCancel.visibility = View.VISIBLE
                    setMarkersVisible(true, true, true)
                }
                RideDataStatus.CANCELED_BY_PASSENGER -> {
                    binding.buttonCancel.visibility = View.VISIBLE
                    setMarkersVisible(true, true, true)
                }
                RideDataStatus.CANCELED_BY_DRIVER -> {
                    binding.buttonCancel.visibility = View.INVISIBLE
                    setMarkersVisible(true, true, true)
                    showCanceledDialog()
                }
                RideDataStatus.NO_DRIVERS_AVAILABLE -> {
                    binding.buttonCancel.visibility = View.VISIBLE
                    setMarkersVisible(true, true, true)
                    showNoDriversDialog()
                }
                RideDataStatus.ON_THE_WAY -> {
                    binding.buttonCancel.visibility = View.VISIBLE
                    setMarkersVisible(false, true, false)
                    val category = push.categoryType()
                    val loc = push.location.toLatLng()
                    updateDriverMarker(category, loc, true)
                }
                RideDataStatus.ARRIVED -> {
                    binding.buttonCancel.visibility = View.INVISIBLE
                    setMarkersVisible(false, true, false)
                    updateDriverMarker(push.categoryType(), push.location.toLatLng(), true)
                }
                RideDataStatus.IN_PROGRESS -> {
                    binding.buttonCancel.visibility = View.INVISIBLE
                    setMarkersVisible(true, false, false)
                    updateDriverMarker(push.categoryType(), lastLocation, true)
                }
                RideDataStatus.FINISHED -> {
                    binding.buttonCancel.visibility = View.INVISIBLE
                    setMarkersVisible(true, true, true)
                    showFinishedDialog()
                }
                else -> {}
            }
        }
    }

    /**
     * LOADING shows the overlay; SUCCESS hides it and closes the screen; ERROR hides it and shows
     * the server error; any other status is ignored.
     */
    private fun observeViewState() {
        viewModel.cancelState.observe(this) {
            when (it.status) {
                ViewState.Status.LOADING -> showLoading()
                ViewState.Status.SUCCESS -> {
                    hideLoading()
                    closeScreen()
                }
                ViewState.Status.ERROR -> {
                    hideLoading()
                    showServerError(it.error)
                }
                else -> {}
            }
        }
    }

    /**
     * The grey overlay and spinner are shown together and hidden together by hideLoading.
     */
    private fun showLoading() {
        binding.greyImageView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.greyImageView.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.INVISIBLE
    }

    /**
     * Back closes the screen directly through closeScreen.
     */
    override fun onBackPressed() {
        closeScreen()
    }

    /**
     * Waits for the map fragment's first layout pass before asking for the map. The listener
     * removes itself first so getMapAsync is requested once per listener.
     */
    private fun setupMap() {
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        mapFragment.view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mapFragment.view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                mapFragment.getMapAsync(this@RideActivity)
            }
        })
    }

    /**
     * Creates one high-priority LocationHelper on first use; later calls restart updates on the
     * same helper. Only location updates are acted on, storing them as lastLocation; the other
     * callbacks do nothing.
     */
    private fun startLocationUpdates() {
        if (!mapReady) return
        if (locationHelper == null) {
            locationHelper =
                LocationHelper(
                    this,
                    object : LocationHelper.LocationHelperCallback {
                        override fun onLocationUpdate(location: Location?) {
                            lastLocation = location?.toLatLng()
                        }

                        override fun onLocationPermissionNeeded(permission: String) {
                        }

                        override fun onLocationRequestError(error: Exception) {
                        }

                        override fun onLocationRequestSuccess() {
                        }
                    },
                    LocationHelper.Mode.HIGH_PRIORITY
                )
        }
        locationHelper?.startLocationUpdates()
    }

    /**
     * Each marker's visibility is set to the negation of its flag, so true hides it. For example
     * (false, true, false) shows origin and driver and hides destination. Markers not yet created
     * are skipped.
     */
    private fun setMarkersVisible(origin: Boolean, destination: Boolean, driver: Boolean) {
        markers[AddressPointType.ORIGIN]?.isVisible = !origin
        markers[AddressPointType.DESTINATION]?.isVisible = !destination
        driverMarker?.isVisible = !driver
    }

    private fun showRouteMarkers(
        origin: Address?,
        destination: Address?,
        route: RideRouteInfo?
    ) {
        // Both address markers need the map; before onMapReady this call has no effect.
        if (!mapReady) return
        showAddressMarker(AddressPointType.ORIGIN, origin, route)
        showAddressMarker(AddressPointType.DESTINATION, destination, route)
    }

    /**
     * Skips addresses that are null, have a blank full address or have no coordinates. It also
     * skips when the existing marker's tagged address has the same street and number, so a changed
     * route alone does not redraw. Otherwise it replaces the marker with a bitmap rendered from a
     * new MarkerView bound to the address and route.
     */
    private fun showAddressMarker(type: AddressPointType, address: Address?, route: RideRouteInfo?) {
        if (address == null || address.fullAddress().isNullOrBlank()) return
        val position = address.toLatLng() ?: return
        if (address.sameStreetAndNumber(markers[type]?.tag)) {
            return
        }
        markers[type]?.remove()
        markerViews[type] = MarkerView(this, type).apply {
            bindRouteInfo(address, route)
        }
        markers[type] = map.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(markerViews[type]!!.toBitmap()))
                .position(position)
        )
        markers[type]?.tag = address
    }

    /**
     * Polling stops before the dialog appears. Confirming clears the field and closes the screen,
     * so later no-driver statuses don't reopen it.
     */
    private fun showNoDriversDialog() {
        if (noDriversDialog == null) {
            viewModel.stopPolling()
            val message = this.getString(R.string.ride_error_99_no_drivers)
            val title = this.getString(R.string.ops)
            noDriversDialog = showDefaultDialog(
                cancelable = true,
                title = title,
                message = message,
                confirmText = R.string.ok,
                actionConfirm = {
                    noDriversDialog = null
                    closeScreen()
                }
            )
        }
    }

    private fun showCanceledDialog() {
        if (canceledDialog == null) {
            viewModel.stopPolling()
            val title = this.getString(R.string.ops)
            val message = this.getString(R.string.ride_canceled_by_driver)
            canceledDialog = showDefaultDialog(
                cancelable = true,
                title = title,
                message = message,
                confirmText = R.string.ok,
                actionConfirm = {
                    canceledDialog = null
                    closeScreen()
                }
            )
        }
    }

    private fun showFinishedDialog() {
        if (finishedDialog == null) {
            viewModel.stopPolling()
            val message = this.getString(R.string.ride_finished)
            finishedDialog = showDefaultDialog(
                cancelable = true,
                message = message,
                confirmText = R.string.ok,
                actionConfirm = {
                    finishedDialog = null
                    closeScreen()
                }
            )
        }
    }

    /**
     * Starts a delayed transition on contentLayout so the chip's text and visibility change
     * animate.
     */
    private fun showStatusText(textRes: Int) {
        TransitionManager.beginDelayedTransition(binding.contentLayout)
        binding.chipView.setText(textRes)
        binding.chipView.visibility = View.VISIBLE
    }

    private fun showDataStatus(status: RideDataStatus) {
        showStatusText(status.descriptionId)
    }

    private fun showRideStatus(status: RideStatus) {
        showStatusText(status.descriptionId)
    }

    /**
     * Without CALL_PHONE it requests the permission and returns; onRequestPermissionsResult calls
     * back in once it is granted. With no driver phone in pushData, nothing is dialed.
     */
    private fun callDriver() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermission(Manifest.permission.CALL_PHONE)
            return
        }
        viewModel.pushData?.driver?.phone?.let {
            makeCall(it)
        }
    }

    /**
     * Finishes through super.finish, the same path as the back button and dialog confirms.
     */
    private fun closeScreen() {
        super.finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checks the current CALL_PHONE state instead of grantResults, so any permission result
        // arriving while the permission is held places the call.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callDriver()
        }
    }

    // Releases the update listener once the driver marker animation is done.
    private class AnimatorEndListener(private val animator: ValueAnimator) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animator.removeAllUpdateListeners()
        }
    }
}
