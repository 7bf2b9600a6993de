// Stand-in for the model classes of Google Maps (play-services-maps): see GoogleMap.kt. Plain
// values; markers and polylines only remember what the app set on them.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/**
 * Coordinates are kept as given; the library clamps latitude to ±90 and wraps longitude.
 */
data class LatLng(val latitude: Double, val longitude: Double)

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    /**
     * Plain longitude average, unlike the library, which handles bounds crossing the antimeridian.
     */
    val center: LatLng
        get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)
}

class CameraPosition(val target: LatLng, val zoom: Float)

/** The marker's picture: a bitmap, or a drawable resource id. */
class BitmapDescriptor internal constructor(val bitmap: Bitmap?, val resourceId: Int)

object BitmapDescriptorFactory {
    fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(bitmap, 0)

    fun fromResource(resourceId: Int) = BitmapDescriptor(null, resourceId)
}

class MarkerOptions {
    var position = LatLng(0.0, 0.0)
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng) = apply { position = latLng }

    fun icon(descriptor: BitmapDescriptor) = apply { icon = descriptor }
}

class Marker internal constructor(var position: LatLng, private val onRemove: (Marker) -> Unit) {
    var rotation = 0f
    var isVisible = true
    var tag: Any? = null

    fun remove() {
        onRemove(this)
    }
}

open class PatternItem(val length: Float?)

class Dash(length: Float) : PatternItem(length)

class Gap(length: Float) : PatternItem(length)

class PolylineOptions {
    val points = ArrayList<LatLng>()
    var color = 0
        private set
    var geodesic = false
        private set
    var pattern: List<PatternItem>? = null
        private set

    fun color(color: Int) = apply { this.color = color }

    fun geodesic(geodesic: Boolean) = apply { this.geodesic = geodesic }

    fun pattern(pattern: List<PatternItem>) = apply { this.pattern = pattern }

    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
}

class Polyline internal constructor(val points: List<LatLng>, private val onRemove: (Polyline) -> Unit) {
    fun remove() {
        onRemove(this)
    }
}
