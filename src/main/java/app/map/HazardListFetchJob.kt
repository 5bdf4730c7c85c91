/*
 * Refreshes the cached hazard list for an area around a point, merging the server's copy with
 * entries changed locally after the lastSeen time. Implementing a suspend function of
 * CoroutineScope lets the job be handed straight to a coroutine builder; the scope is ignored.
 * HazardsLayer holds all shared state: the id map, touch times, refresh time and point. A thrown
 * request leaves everything unchanged, but any response, even an error, updates the refresh time
 * and point.
 */
package app.map

import android.os.SystemClock
import com.plugin.data.HazardsRepo
import kotlinx.coroutines.CoroutineScope
import org.osmdroid.util.GeoPoint
import java.util.concurrent.CancellationException

class HazardListFetchJob(
    private val center: GeoPoint,
    private val radius: Int,
    private val lastSeen: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val response = try {
            HazardsRepo.api.list(center.latitude, center.longitude, radius)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
        response ?: return
        HazardsLayer.lastRefreshMs = SystemClock.elapsedRealtime()
        HazardsLayer.lastRefreshPoint = center
        if (response.isSuccessful) {
            val hazards = response.body()?.hazards ?: emptyList()
            val previousHazards = HashMap(HazardsLayer.hazardsById)
            // Entries touched locally after lastSeen win over the server's copy
            val recentSnapshot = HazardsLayer.hazardsById
                    .filter { (id, _) -> (HazardsLayer.touchOrder[id] ?: 0L) > lastSeen }
            // Ids touched after lastSeen that were not in the map; the server's entries for them
            // are skipped.
            val recentTouches = HazardsLayer.touchOrder
                    .filter { (id, touch) -> touch > lastSeen && !previousHazards.containsKey(id) }
                    .keys
            HazardsLayer.hazardsById.clear()

            for (dto in hazards) {
                // The 500 cap counts only server entries; putting the local entries back
                // afterwards can push the map past it.
                if (HazardsLayer.hazardsById.size >= 500) break
                if (dto == null) continue
                val entry = HazardsLayer.toHazardEntry(dto) ?: continue
                if (entry.id in recentTouches) continue
                if (recentSnapshot.containsKey(entry.id)) continue
                if (entry.hasReporter) entry.reporterName = previousHazards[entry.id]?.reporterName
                HazardsLayer.hazardsById[entry.id] = entry
            }
            HazardsLayer.hazardsById.putAll(recentSnapshot)
            HazardsLayer.refreshMarkers()
            HazardsLayer.refreshPopup()

            val now = System.currentTimeMillis()
            // Iterates over a copy of the values, so the map can change during rerouteIfNeeded.
            val iterator = HazardsLayer.hazardsById.values.toList().iterator()
            while (iterator.hasNext()) {
                val fresh = iterator.next()
                val old = previousHazards[fresh.id]
                // Entries whose position has not changed are skipped; new entries have no old
                // copy, so they are always considered.
                if (old != null && old.lat == fresh.lat && old.lon == fresh.lon) continue

                val activeTo = fresh.suppressedUntil ?: 0L
                if (activeTo > now) continue
                HazardsLayer.rerouteIfNeeded(fresh)
            }
        } else if (response.code() == 403 || response.code() == 404) {
            HazardsLayer.hazardsById.clear()
            HazardsLayer.refreshMarkers()
        }
    }
}
