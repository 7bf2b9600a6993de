/*
 * Extension helpers for Google Maps types: spherical distance, bearing and rounded equality
 * between LatLng points, conversions to Location and Coordinates, and camera moves and route
 * drawing on a GoogleMap. distanceInMeters builds on greatCircleInKilometers. drawRoute reads a
 * Route's optional endpoints, adds a dashed polyline and, if asked, start and end markers. The
 * camera helpers do nothing when given a null point.
 */
package app.merci.map.geo

import android.content.res.Resources
import android.location.Location

import androidx.core.content.res.ResourcesCompat

import app.merci.map.core.R
import app.merci.merchant.taxis99.data.model.Coordinates
import app.merci.merchant.taxis99.data.model.Route

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

// Spherical law of cosines between two points given in degrees; the result is in kilometres.
fun LatLng.greatCircleInKilometers(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    // Multiplying by pi/180 converts each degree value to radians; only the four arguments are
    // used, not the receiver's own coordinates.
    val a1 = lat1 * 0.017453292519943295
    val b1 = lng1 * 0.017453292519943295
    val a2 = lat2 * 0.017453292519943295
    val b2 = lng2 * 0.017453292519943295
    // Rounding can push the cosine slightly past plus or minus one, where acos would return NaN,
    // so it is clamped first; the resulting central angle is then scaled by a 6371.01 km radius.
    return acos(
        (sin(a1) * sin(a2)
                + cos(a1) * cos(a2) * cos(b2 - b1)).coerceIn(-1.0, 1.0)
    ) * 6371.01
}

/**
 * Passes the receiver's coordinates as the first point and multiplies the kilometre result by
 * 1000.
 */
fun LatLng.distanceInMeters(latLng2: LatLng): Double =
    greatCircleInKilometers(latitude, longitude, latLng2.latitude, latLng2.longitude) * 1000

fun LatLng.isEquals(latLngComp: LatLng): Boolean {
    // Points count as equal when both coordinates format to the same six decimals, so 10.0000001
    // and 10.0000004 match (both 10.000000), while 10.0000004 and 10.0000006 do not (10.000000
    // against 10.000001).
    return (String.format("%.6f", this.latitude) == String.format(
        "%.6f",
        latLngComp.latitude,
    )
      && String.format("%.6f", this.longitude) == String.format(
        "%.6f",
        latLngComp.longitude,
    ))
}

// Direction towards this point as seen from other, in degrees within [0, 360).
fun LatLng.angle(other: LatLng): Double {
    // Degree differences are treated as a flat plane, with the longitude difference as the first
    // atan2 argument, so a point due north gives 0, due east 90, and due west -90, which becomes
    // 270 below.
    val ret = Math.toDegrees(
        atan2(
            longitude - other.longitude,
            latitude - other.latitude,
        )
    )
    return if (ret < 0) {
        ret + 360.0
    } else {
        ret
    }
}

fun LatLng.toLocation(): Location {
    val location = Location("")
    location.latitude = this.latitude
    location.longitude = this.longitude
    return location
}

fun Location.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

fun LatLng.toCoordinates(): Coordinates {
    return Coordinates(latitude, longitude)
}

fun GoogleMap.center(from: LatLng?, to: LatLng?, padding: Int) {
    if (from == null || to == null) {
        return
    }

    // Sorting each axis with min and max yields valid southwest and northeast corners whichever
    // point is passed first.
    val minLat = min(from.latitude, to.latitude)
    val maxLat = max(from.latitude, to.latitude)
    val minLng = min(from.longitude, to.longitude)
    val maxLng = max(from.longitude, to.longitude)

    try {
        this.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                LatLngBounds(LatLng(minLat, minLng), LatLng(maxLat, maxLng)),
                padding
            )
        )
    } catch (e: IllegalArgumentException) {
        // Bounds that cannot be applied are ignored.
    }
}

fun GoogleMap.center(target: LatLng?, zoom: Float?, animate: Boolean) {
    if (target == null) return

    (if (zoom == null) {
        CameraUpdateFactory.newLatLng(target)
    } else {
        CameraUpdateFactory.newLatLngZoom(target, zoom)
    }).run {
        if (animate) animateCamera(this)
        else moveCamera(this)
    }
}

fun GoogleMap.drawRoute(
    resources: Resources,
    showMarkers: Boolean,
    route: Route
): Polyline {
    // Missing route coordinates fall back to 0.0, so that end of the line is drawn at latitude 0,
    // longitude 0.
    val origin = LatLng(route.startLat ?: 0.0, route.startLng ?: 0.0)
    val destination = LatLng(route.endLat ?: 0.0, route.endLng ?: 0.0)

    // The line is geodesic, following the shortest path over the globe, and is drawn as 40 px
    // dashes separated by 30 px gaps.
    val polylineOptions = PolylineOptions()
        .color(ResourcesCompat.getColor(resources, R.color.secondColorId, null))
        .geodesic(true)
        .pattern(listOf(Dash(40.0f), Gap(30.0f)))

    polylineOptions.addAll(listOf(origin, destination))

    if (showMarkers) {
        addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.startMarker))
                .position(origin)
        )
        addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.endMarker))
                .position(destination)
        )
    }

    // Only the polyline is returned; the markers added above are not handed back.
    return addPolyline(polylineOptions)
}
