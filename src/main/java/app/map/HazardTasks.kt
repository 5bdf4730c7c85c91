/*
 * Coroutine bodies for the four hazard server calls: report, vote, remove and move. Each awaits
 * its call through call, which turns any failure except cancellation into null. It then writes the
 * result into HazardsLayer's store, redraws the markers and, where needed, rebinds or hides the
 * popup. Failed calls and missing bodies become a toast built by failureText. The context is
 * looked up only after the call returns, so a map detached meanwhile gets no toast and, for
 * report, vote and remove, no store change.
 */
package app.map

import android.content.Context
import com.plugin.R
import com.plugin.data.HazardApiError
import com.plugin.data.HazardPoint
import com.plugin.data.HazardReportRequest
import com.plugin.data.HazardVoteRequest
import com.plugin.data.HazardsRepo
import com.plugin.ui.fragments.MapFragment
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import org.osmdroid.util.GeoPoint
import retrofit2.Response
import java.util.concurrent.CancellationException

// The hazard calls the popup, the report sheet and marker drags start (HazardsApi), each run on
// HazardsLayer.scope. Results go into HazardsLayer's store; failures are told with a toast.

private val errorGson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

/**
 * Null when the host is no map fragment or has no map view; callers then stop without a toast.
 */
private fun hazardContext(): Context? = (HazardsLayer.host as? MapFragment)?.mapView?.context

/** The server's error text, else the given fallback. */
private fun failureText(context: Context, response: Response<*>?, fallback: Int): String {
    val body = try {
        response?.errorBody()?.string()
    } catch (_: Exception) {
        null
    }
    // A blank body, JSON that fails to parse, or a blank or missing error text all fall back to
    // the resource string.
    val error = try {
        body?.takeIf { it.isNotBlank() }?.let { errorGson.fromJson(it, HazardApiError::class.java) }
    } catch (_: Exception) {
        null
    }
    return error?.error?.takeIf { it.isNotBlank() } ?: context.getString(fallback)
}

/**
 * Cancellation is rethrown so a cancelled scope still ends the task; every other exception, such
 * as a failed connection, becomes a null response.
 */
private suspend fun <T> call(block: suspend () -> Response<T>): Response<T>? = try {
    block()
} catch (e: CancellationException) {
    throw e
} catch (_: Exception) {
    null
}

/** Reports a hazard at [point]; [delaySec] holds it back when reported at the user's own spot. */
class ReportHazardTask(
    private val type: String,
    private val point: GeoPoint,
    private val delaySec: Int,
    private val showName: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The finally clears reportBusy on every exit, including the early returns and
        // cancellation, so reportHazard accepts the next report.
        try {
            val response = call { HazardsRepo.api.report(HazardReportRequest(type, point.latitude, point.longitude, delaySec, showName)) }
            val context = hazardContext() ?: return
            // A failed status, an empty body or a body without a hazard all count as failure.
            val dto = response?.takeIf { it.isSuccessful }?.body()?.hazard
            if (dto == null) {
                HazardsLayer.showToast(context, failureText(context, response, R.string.hazard_report_failed))
                return
            }
            // A hazard that toEntry rejects gives null: the success toast still shows, with no
            // store entry and no reroute.
            val entry = HazardsLayer.upsertHazard(dto)
            HazardsLayer.refreshMarkers()
            if (entry != null) HazardsLayer.rerouteIfNeeded(entry)
            HazardsLayer.showToast(context, context.getString(R.string.hazard_reported))
        } finally {
            HazardsLayer.reportBusy = false
        }
    }
}

/** Confirms ([stillThere]) or denies a hazard; a hazard voted away leaves the store. */
class HazardVoteTask(private val id: Int, private val stillThere: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = call { HazardsRepo.api.vote(id, HazardVoteRequest(stillThere)) }
        val context = hazardContext() ?: return
        val result = response?.takeIf { it.isSuccessful }?.body()
        if (result == null) {
            HazardsLayer.showToast(context, failureText(context, response, R.string.hazard_vote_failed))
            return
        }
        val dto = result.hazard
        // Either flag drops the entry and closes the popup if it shows this id; otherwise the
        // stored entry is replaced and an open popup is rebound.
        if (result.removed || dto == null) {
            HazardsLayer.removeHazard(id)
            if (HazardsLayer.selectedId == id) HazardsLayer.hidePopup()
        } else {
            HazardsLayer.upsertHazard(dto)
            HazardsLayer.refreshPopup()
        }
        HazardsLayer.refreshMarkers()
    }
}

/** Removes the user's own report. */
class HazardRemoveTask(private val id: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = call { HazardsRepo.api.remove(id) }
        val context = hazardContext() ?: return
        // Only the status matters; the body is not read.
        if (response == null || !response.isSuccessful) {
            HazardsLayer.showToast(context, failureText(context, response, R.string.hazard_remove_failed))
            return
        }
        HazardsLayer.removeHazard(id)
        if (HazardsLayer.selectedId == id) HazardsLayer.hidePopup()
        HazardsLayer.refreshMarkers()
    }
}

/**
 * Sends a dragged marker's new [point]. The store already holds it; a refused move puts the
 * hazard back at ([oldLat], [oldLng]).
 */
class HazardMoveTask(
    private val id: Int,
    private val point: GeoPoint,
    private val oldLat: Double,
    private val oldLng: Double,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = call { HazardsRepo.api.move(id, HazardPoint(point.latitude, point.longitude)) }
        // The drag already moved the stored entry, so success only swaps in the server's version.
        val dto = response?.takeIf { it.isSuccessful }?.body()?.hazard
        if (dto == null) {
            // The revert writes into the stored entry; if the hazard has left the store meanwhile,
            // nothing is restored.
            HazardsLayer.hazardsById[id]?.let {
                it.lat = oldLat
                it.lng = oldLng
            }
            // Markers redraw before the context check, so the marker returns to its old spot even
            // when no toast can be shown.
            HazardsLayer.refreshMarkers()
            val context = hazardContext() ?: return
            HazardsLayer.showToast(context, failureText(context, response, R.string.hazard_move_failed))
            return
        }
        val entry = HazardsLayer.upsertHazard(dto)
        HazardsLayer.refreshMarkers()
        HazardsLayer.refreshPopup()
        if (entry != null) HazardsLayer.rerouteIfNeeded(entry)
    }
}
