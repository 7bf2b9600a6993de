// Stand-in for Google Maps (play-services-maps), a renderer that needs Google Play services and
// draws nothing under Robolectric, where the real SupportMapFragment never reports a ready map.
// Only the members the app calls: the fragment hands its map to getMapAsync callbacks on the main
// thread; the map keeps its camera, markers and polylines as plain state and draws nothing.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

/** A camera move: a new target, a new zoom (null keeps it), or the centre of bounds. */
class CameraUpdate internal constructor(val target: LatLng, val zoom: Float?)

object CameraUpdateFactory {
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng, null)

    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)

    fun newLatLngBounds(bounds: com.google.android.gms.maps.model.LatLngBounds, padding: Int) =
        CameraUpdate(bounds.center, null)
}

class GoogleMap internal constructor() {

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    /** Starts at 0,0 like a fresh map. */
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)
        private set

    val markers = ArrayList<Marker>()
    val polylines = ArrayList<Polyline>()
    var markerClickListener: OnMarkerClickListener? = null
        private set

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target, update.zoom ?: cameraPosition.zoom)
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addMarker(options: MarkerOptions): Marker =
        Marker(options.position, markers::remove).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline =
        Polyline(options.points, polylines::remove).also { polylines.add(it) }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }
}

class SupportMapFragment : Fragment() {

    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    /** The map is ready at once; the callback comes on the main thread, as the real one does. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
