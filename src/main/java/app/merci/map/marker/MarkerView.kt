/*
 * Map marker view that inflates an origin or destination layout into itself and fills its address,
 * travel-time and label fields. bindRouteInfo writes an address and a time rounded to minutes.
 * setLabel either shows only the label child, for an info window, or writes a label and minute
 * count, with the chevron shown when a label exists.
 */
package app.merci.map.marker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.merci.map.core.R
import app.merci.merchant.taxis99.data.model.Address
import app.merci.merchant.taxis99.data.model.AddressPointType
import app.merci.merchant.taxis99.data.model.RideRouteInfo

import kotlin.math.round

class MarkerView(
    context: Context,
    type: AddressPointType
) : FrameLayout(context) {

    /**
     * Must stay declared above the init block: Kotlin runs initializers in order, so init reads
     * addressType only after this assignment; moved below, it would still be null and the
     * destination layout would be chosen.
     */
    private val addressType = type

    init {
        inflateLayout()
    }

    private fun showAddress(address: Address?) {
        val fullAddress = address?.fullAddress()
        // A null or blank address leaves the current text and chevron untouched.
        if (fullAddress.isNullOrBlank()) return
        findViewById<TextView>(R.id.markerTextAddress).apply {
            text = fullAddress
        }
        findViewById<ImageView>(R.id.markerImageChevron).visibility = View.INVISIBLE
    }

    fun bindRouteInfo(address: Address?, info: RideRouteInfo?) {
        showAddress(address)
        info?.time?.run {
            // The time is divided by 60, so it is read as seconds; 150 gives 2.5, which round
            // takes to the even 2, and 210 gives 3.5, rounded to 4.
            val minutes: String = "${round(this / 60.0f).toInt()} ${context.getString(R.string.minutesUnit)}"
            findViewById<TextView>(R.id.markerTextTime)?.apply {
                text = minutes
            }
        }
    }

    fun setLabel(label: String?, minutes: Int?, infoWindow: Boolean) {
        // Only the first child of this frame, the inflated layout root, is scanned; if it is not a
        // ViewGroup the method returns without changes.
        if (infoWindow) {
            (getChildAt(0) as? ViewGroup)?.run {
                (0 until childCount).forEach {
                    val child = getChildAt(it)
                    child.visibility = if (child.id == R.id.markerTextLabel) View.VISIBLE else View.INVISIBLE
                }
            } ?: run {
                return
            }
        } else {
            findViewById<TextView>(R.id.markerTextAddress).apply {
                text = label
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.markerTextTime)?.apply {
                // A null minute count keeps the previous time text but still makes the view
                // visible.
                minutes?.let {
                    text = "$it ${context.getString(R.string.minutesUnit)}"
                }
                visibility = View.VISIBLE
            }
            if (label != null) {
                findViewById<ImageView>(R.id.markerImageChevron).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.markerImageChevron).visibility = View.INVISIBLE
            }
        }
    }

    fun inflateLayout() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).run {
            val layout =
                if (addressType == AddressPointType.ORIGIN) {
                    R.layout.originMarkerLayout
                } else {
                    R.layout.destinationMarkerLayout
                }
            // attachToRoot is true, so the layout root becomes a child of this view, which is the
            // child setLabel reads through getChildAt(0).
            inflate(layout, this@MarkerView, true)
        }
    }
}
