/*
 * Reverse-geocodes a map point and labels each unlabelled route point or destination at exactly
 * that position with the address cut to 80 characters. It then writes the address into
 * addressView, or hides the view when there is no address, but only if the layout is still the one
 * attached to RouteLayer.
 */
package app.map

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.plugin.R
import com.plugin.data.GeocodeRepo
import org.osmdroid.util.GeoPoint

class AddressLookupTask2(
    private val point: GeoPoint,
    private val layout: LinearLayout,
    private val addressView: TextView) {
    suspend fun run() {
        val address = GeocodeRepo.nearestAddress(point.latitude, point.longitude)

        if (address != null) {
            val short = address.take(80)
            var updated = false
            // The destination joins the list only when it is set.
            val allPoints = RouteLayer.points + RouteLayer.destination?.let { listOf(it) }.orEmpty()
            allPoints.forEach { mp ->
                if (mp.label == null && mp.position.latitude == point.latitude
                    && mp.position.longitude == point.longitude
                ) {
                    mp.label = short; updated = true
                }
            }
            if (updated) RouteLayer.refreshPanel()
        }
        // If another layout was attached during the lookup, this stale view is left alone, though
        // the point labels above were still applied.
        if (RouteLayer.attachedView !== layout) return
        if (address != null) {
            addressView.text = layout.context.getString(R.string.route_location_near, address)
        } else {
            addressView.visibility = View.GONE
        }
    }
}
