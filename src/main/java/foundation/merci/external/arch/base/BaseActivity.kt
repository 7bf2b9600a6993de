/*
 * Base for the app's activities: it shows the denied screen whenever a ShowDenied event arrives on
 * MerciRxBus, sets up a toolbar found in the layout as the action bar, and turns error throwables
 * into dialogs. Location work is shared with subclasses, which create a LocationHelper wired to
 * locationHelperCallback. That callback asks for permission, and updates start again once the
 * location permission result comes back; only fixes that moved away from
 * ProfileRepository.lastLocation are passed on. The bus subscription lives from onCreate to
 * onDestroy, and location updates are stopped in onStop.
 */
package foundation.merci.external.arch.base

import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import foundation.merci.external.R
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.data.security.DevicePolicy
import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.exception.ExceptionType
import foundation.merci.external.helper.LocationHelper
import foundation.merci.external.navigation.BaseNavigation
import foundation.merci.external.ui.denied.DeniedActivity
import foundation.merci.external.ui.denied.ShowDenied
import foundation.merci.external.ui.offline.ShowOfflineServer
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.animateStatusBarColor
import foundation.merci.external.util.exts.changeStatusBarColor
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.mainThread
import foundation.merci.external.util.exts.openMaps
import foundation.merci.external.util.exts.showDefaultDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

abstract class BaseActivity<out Factory : BaseViewModelFactory> : AppCompatActivity() {

    companion object {
        /**
         * Kept private because only onRequestPermissionsResult in this class reacts to it; a
         * result with this code restarts location updates.
         */
        private const val REQ_PERMISSION_LOCATION = 1002
        /**
         * Used by requestPermission; this class passes results with this code on to super, so a
         * subclass must override onRequestPermissionsResult to act on them.
         */
        const val REQUEST_PERMISSION = 1001
    }

    /**
     * Holds the bus subscription made in onCreate so onDestroy can release it.
     */
    private val disposables = CompositeDisposable()
    protected var locationHelper: LocationHelper? = null

    /**
     * Called from locationHelperCallback only when a fix has moved more than 0.01 m. An override
     * that skips super leaves ProfileRepository.lastLocation unchanged, so later fixes keep being
     * compared with the old value.
     */
    open fun onNewLocation(location: Location) {
        ProfileRepository.lastLocation = location
    }

    abstract val viewModelFactory: Factory

    /**
     * Only NavigationIntent is handled here, by opening a map at its coordinates with its label;
     * other kinds are ignored unless a subclass overrides this. BaseFragment sends every
     * non-default navigation here.
     */
    open fun handleNavigation(navigation: BaseNavigation) {
        when (navigation) {
            is BaseNavigation.NavigationIntent -> {
                openMaps(navigation.location.latitude, navigation.location.longitude, navigation.label)
            }
            else -> {
                // Do nothing
            }
        }
    }

    fun hasPermission(permission: String): Boolean =
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Events are moved to the main thread before DeniedActivity is started with the event's
        // exception; errors on the stream are only logged.
        MerciRxBus.listen(ShowDenied::class.java)
                .mainThread()
                .subscribe({
                    DeniedActivity.show(this, it.exception)
                }, {
                    MerciLogger.debug(throwable = it)
                })
                .addTo(disposables)
    }

    override fun onDestroy() {
        // Disposing before super ends the ShowDenied subscription, so no later event reaches this
        // activity once it is destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Checks the helper's own permission again instead of reading grantResults, so updates
            // start only if that permission is now granted; with no helper set, nothing happens.
            REQ_PERMISSION_LOCATION -> locationHelper?.takeIf { ContextCompat.checkSelfPermission(this, it.permission) == PackageManager.PERMISSION_GRANTED }
                    ?.startLocationUpdates()
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onStart() {
        super.onStart()
        // The view with id toolbar is used only if it is an androidx Toolbar; if it is some other
        // view or is absent, no action bar is set up.
        findViewById<View>(R.id.toolbar)?.let {
            if (it is Toolbar) {
                it.setNavigationIcon(R.drawable.ic_merci_24)
                setSupportActionBar(it)
                supportActionBar?.let { actionBar ->
                    actionBar.setDisplayShowTitleEnabled(true)
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    // Runs after the title and up button are enabled, so subclasses can change
                    // those defaults here.
                    setupActionBar(actionBar)
                }
            }
        }
        // Runs on every start, so on an emulator ShowOfflineServer is published each time the
        // activity becomes visible.
        if (DevicePolicy.isEmulator()) {
            MerciLogger.debug { "Simulating offline server" }
            MerciRxBus.publish(ShowOfflineServer)
        }
    }

    open fun setupActionBar(actionBar: androidx.appcompat.app.ActionBar) {

    }

    override fun onStop() {
        super.onStop()
        // Updates started in onRequestPermissionsResult or by a subclass are stopped here; nothing
        // in this class starts them again on the next onStart.
        hideKeyboard()
        locationHelper?.stopLocationUpdates()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow therefore acts exactly like the back button.
        onBackPressed()
        return true
    }

    fun requestPermission(permission: String) {
        ActivityCompat.requestPermissions(this, arrayOf(permission), REQUEST_PERMISSION)
    }

    /**
     * Chooses the dialog text from the error. SERVER_ERROR uses the server response's title and
     * message, each falling back to the unknown-error string when null, and NETWORK uses the
     * network strings. Anything else, including a null throwable or a non-ExceptionError, gets the
     * unknown-error strings. action becomes the confirm callback, and the dialog from
     * showDefaultDialog is returned.
     */
    fun showServerError(throwable: Throwable?, action: (() -> Unit)? = null): AlertDialog? {
        return if (throwable is ExceptionError) {
            when (throwable.type) {
                ExceptionType.SERVER_ERROR -> {
                    throwable.errorResponse?.let {
                        showDefaultDialog(
                                title = it.title ?: getString(R.string.unknown_error_title),
                                message = it.message ?: getString(R.string.unknown_error_message),
                                actionConfirm = action
                        )
                    } ?: showDefaultDialog(
                            title = getString(R.string.unknown_error_title),
                            message = getString(R.string.unknown_error_message),
                            actionConfirm = action
                    )
                }
                ExceptionType.NETWORK -> {
                    showDefaultDialog(
                            title = getString(R.string.network_error_title),
                            message = getString(R.string.network_error_message),
                            actionConfirm = action
                    )
                }
                else -> {
                    showDefaultDialog(
                            title = getString(R.string.unknown_error_title),
                            message = getString(R.string.unknown_error_message),
                            actionConfirm = action
                    )
                }
            }
        } else {
            showDefaultDialog(
                    title = getString(R.string.unknown_error_title),
                    message = getString(R.string.unknown_error_message),
                    actionConfirm = action
            )
        }
    }

    /**
     * Given to LocationHelper by subclasses; its permission request uses REQ_PERMISSION_LOCATION
     * so the result is routed back to startLocationUpdates.
     */
    protected val locationHelperCallback: LocationHelper.LocationHelperCallback = object : LocationHelper.LocationHelperCallback {
        override fun onLocationPermissionNeeded(permission: String) {
            ActivityCompat.requestPermissions(
                    this@BaseActivity,
                    arrayOf(permission),
                    REQ_PERMISSION_LOCATION)
        }

        override fun onLocationRequestSuccess() {
        }

        override fun onLocationRequestError(error: Exception) {
            MerciLogger.debug(throwable = error)
        }

        override fun onLocationUpdate(location: Location?) {
            location?.let {
                val lastLocation = ProfileRepository.lastLocation
                // Null fixes are skipped. distanceTo is in metres, so a fix 0.005 m from the
                // stored one is dropped while a 0.02 m move is passed on; when no last location is
                // stored, the fix always passes.
                if (lastLocation == null || lastLocation.distanceTo(it) > 0.01f) {
                    onNewLocation(location)
                }
            }
        }
    }

    /**
     * Without animation it sets plain white directly; with animation it goes from white to
     * half-white, the reverse of overlayOnTopOfWhiteStatusBar.
     */
    fun whiteStatusBar(animated: Boolean = false) {
        if (animated) {
            animateStatusBarColor(R.color.white, R.color.white_half)
        } else {
            changeStatusBarColor(Color.WHITE, true, false)
        }
    }

    /**
     * Animated mode runs from half-white back to white, undoing the animated whiteStatusBar.
     */
    fun overlayOnTopOfWhiteStatusBar(animated: Boolean) {
        if (animated) {
            animateStatusBarColor(R.color.white_half, R.color.white)
        } else {
            changeStatusBarColor(R.color.white, false)
        }
    }


    fun darkBlueStatusBar() {
        changeStatusBarColor(R.color.merciDarkBlue, false)
    }

    fun yellowStatusBar() {
        changeStatusBarColor(R.color.yellowStatusBar, true)
    }

    fun coralStatusBar() {
        changeStatusBarColor(R.color.coral, true)
    }

}
