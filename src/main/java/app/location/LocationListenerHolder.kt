/*
 * Every provider's fixes funnel into LocationReporter.onLocation, each marked fresh.
 */
package app.location

import android.location.LocationListener

/** The one listener LocationReporter registers with every location provider. */
object LocationListenerHolder {
    @JvmField
    val listener = LocationListener { location -> LocationReporter.onLocation(location, fresh = true) }
}
