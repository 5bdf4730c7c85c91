/*
 * Collects LocationReporter's state flow into a MapEventCollector for the map fragment, suspending
 * while collection lasts.
 */
package app.tasks

import app.location.LocationReporter
import com.plugin.ui.fragments.MapFragment

class MapFragmentCollector(private val mapFragment: MapFragment) {
    suspend fun collect() {
        LocationReporter.stateFlow.collect(MapEventCollector(mapFragment, 3))
    }
}
