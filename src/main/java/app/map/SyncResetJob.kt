package app.map

import android.os.SystemClock
import app.location.LocationReporter

class SyncResetJob {

    /**
     * Clears the off-route counters, settles any pending rate-limit state, and then collects
     * location updates. The job keeps running for as long as the collection does.
     */
    suspend fun run() {
        LoadingStatus.offRouteCount = 0
        LoadingStatus.offRouteSinceMs = 0L
        val limitedForMs = LoadingStatus.rateLimitStartMs
        if (limitedForMs > 0L) {
            if (LoadingStatus.destination == null) {
                LoadingStatus.rateLimitStartMs = 0L
            } else {
                // The delay is the stored time minus now on the elapsedRealtime clock, so it is
                // negative when that time has passed.
                LoadingStatus.scheduleRefresh(
                    limitedForMs - SystemClock.elapsedRealtime()
                )
            }
        }
        LocationReporter.locationStateFlow.collect(LocationCollector.INSTANCE)
    }
}
