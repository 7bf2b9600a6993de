package foundation.merci.external.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat

/**
 * Location fixes from the platform's LocationManager, at the accuracy the mode asks for. The
 * callback hears when the permission is missing, whether the request started, and every fix.
 */
class LocationHelper(
    private val activity: Activity,
    private val locationHelperCallback: LocationHelperCallback,
    private val mode: Mode
) {

    enum class Mode {
        // GPS, a fix every 5 s
        HIGH_PRIORITY,
        // network, a fix every 30 s or 50 m
        MEDIUM_PRIORITY,
        // network, a fix every 60 s or 500 m
        LOW_PRIORITY
    }

    interface LocationHelperCallback {
        fun onLocationPermissionNeeded(permission: String)

        fun onLocationRequestSuccess()

        fun onLocationRequestError(error: Exception)

        fun onLocationUpdate(location: Location?)
    }

    /**
     * The permission the mode needs; the caller requests it when onLocationPermissionNeeded comes.
     */
    val permission: String = when (mode) {
        Mode.HIGH_PRIORITY -> Manifest.permission.ACCESS_FINE_LOCATION
        else -> Manifest.permission.ACCESS_COARSE_LOCATION
    }

    private val provider = when (mode) {
        Mode.HIGH_PRIORITY -> LocationManager.GPS_PROVIDER
        else -> LocationManager.NETWORK_PROVIDER
    }

    private val locationManager: LocationManager?
        get() = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            locationHelperCallback.onLocationUpdate(location)
        }

        @Deprecated("Not called from API 29 on")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }
    }

    /**
     * Without the permission only onLocationPermissionNeeded is called. With the provider off the
     * request fails with onLocationRequestError. Otherwise onLocationRequestSuccess comes, then the
     * last known fix (if any) and every new one.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            locationHelperCallback.onLocationPermissionNeeded(permission)
            return
        }
        val manager = locationManager
        if (manager == null || !manager.isProviderEnabled(provider)) {
            locationHelperCallback.onLocationRequestError(IllegalStateException("Location provider $provider is not available"))
            return
        }
        manager.removeUpdates(listener)
        try {
            when (mode) {
                Mode.HIGH_PRIORITY -> manager.requestLocationUpdates(provider, 5_000L, 0f, listener, Looper.getMainLooper())
                Mode.MEDIUM_PRIORITY -> manager.requestLocationUpdates(provider, 30_000L, 50f, listener, Looper.getMainLooper())
                Mode.LOW_PRIORITY -> manager.requestLocationUpdates(provider, 60_000L, 500f, listener, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            locationHelperCallback.onLocationRequestError(e)
            return
        } catch (e: IllegalArgumentException) {
            locationHelperCallback.onLocationRequestError(e)
            return
        }
        locationHelperCallback.onLocationRequestSuccess()
        // Like every fix, the last known one comes on a later turn of the main loop, after what
        // onLocationRequestSuccess started (the screens get their map ready there first).
        manager.getLastKnownLocation(provider)?.let { Handler(Looper.getMainLooper()).post { locationHelperCallback.onLocationUpdate(it) } }
    }

    fun stopLocationUpdates() {
        locationManager?.removeUpdates(listener)
    }
}
