package app.map

import android.os.SystemClock
import app.location.LocationReporter

class SyncResetJob {

    suspend fun run() {
        RouteLayer.offRouteCount = 0
        RouteLayer.offRouteSinceMs = 0L
        val limitedForMs = RouteLayer.rateLimitStartMs
        if (limitedForMs > 0L) {
            // With no destination the rate limit is cleared instead of scheduling a refresh.
            if (RouteLayer.destination == null) {
                RouteLayer.rateLimitStartMs = 0L
            } else {
                // The delay is the stored time minus now, and can be negative.
                RouteLayer.scheduleRefresh(
                    limitedForMs - SystemClock.elapsedRealtime()
                )
            }
        }
        LocationReporter.locationStateFlow.collect(LocationCollector.INSTANCE)
    }
}
