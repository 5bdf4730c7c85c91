/*
 * Keeps one shared routing state (destination, stops, pin, fetched options and status) in a
 * singleton that a map screen attaches to and detaches from. attach wires up the overlay folder
 * and the coroutine scope. User actions, location fixes and hazard checks all go through
 * requestRoute, which cancels any running fetch and launches fetchRoute on that scope. fetchRoute
 * sends start, stops and destination to the route service, maps the reply off the main thread, and
 * stores either the options or a failure with its rate-limit window and retry flag. Every change
 * ends in redrawMarkers and refreshPanel, which rebuild the map drawing and the bottom panel from
 * these fields.
 */
package app.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.bubble.TaskRunner
import app.location.FixSnapshot
import app.location.LocationReporter
import com.plugin.R
import com.plugin.data.GeocodeRepo
import com.plugin.data.RoutePointDto
import com.plugin.data.RouteRepo
import com.plugin.data.RouteRequest
import com.plugin.data.RouteResponse
import com.plugin.ui.fragments.MapFragment
import geo.GeoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.FolderOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/**
 * Map feature for routes: a destination with up to seven stops, routes from the current position
 * fetched from the server (which bends them around reported hazards), drawn on the map with a
 * panel to pick one, and a re-request when the user leaves the route or a new hazard lies on it.
 */
object RouteLayer : MapFeature {
    private const val TAG = "RouteLayer"

    /** Off the route farther than this (m) for [OFF_ROUTE_FIXES] fixes in a row asks for a new one. */
    private const val OFF_ROUTE_M = 60.0
    private const val OFF_ROUTE_FIXES = 3

    /** A hazard this close (m) to the shown route makes it re-planned. */
    private const val HAZARD_NEAR_M = 100.0

    /**
     * Set only by attach and cleared by detach. While they are null, every view method returns
     * early and requestRoute does nothing.
     */
    @JvmField var host: MapHost? = null
    @JvmField var scope: CoroutineScope? = null

    /** The panel or pin card this layer shows now; clicks from older views are ignored. */
    @JvmField var attachedView: LinearLayout? = null
    @JvmField var destination: MarkerState? = null

    /** Stops between the start and the destination, in driving order. */
    @JvmField val points = ArrayList<MarkerState>()

    /** A point the user long-pressed, shown with its card until a route starts or it is cleared. */
    @JvmField var pinned: GeoPoint? = null
    /**
     * The last fix seen by onLocation. startPoint uses it as the route start when the fragment has
     * no valid current point.
     */
    @JvmField var lastFix: GeoPoint? = null
    /**
     * Drives the panel's status line and its buttons. Off-route and hazard re-planning run only in
     * READY.
     */
    @JvmField var state = RouteState.IDLE

    /** While set, each fix pans the map to the user. */
    @JvmField var followMap = true
    /**
     * Sent with every request and used to filter hazards. setProfile drops the current routes when
     * it changes.
     */
    @JvmField var activeProfile = RouteRepo.PROFILE_DRIVING
    @JvmField var routes: List<RouteOption> = emptyList()
    /**
     * Index into routes. It is reset to 0 whenever routes is replaced, so it stays in range.
     */
    @JvmField var selected = 0

    /** Shows the turn-by-turn steps in the panel. */
    @JvmField var tollsFlag = false
    /**
     * Whether a FAILED panel shows the Retry button.
     */
    @JvmField var retryable = false
    /**
     * Rate-limit window on the elapsedRealtime clock. While now is before rateLimitUntilMs,
     * fetchRoute reschedules itself instead of calling the server.
     */
    @JvmField var rateLimitStartMs = 0L
    @JvmField var rateLimitUntilMs = 0L
    /**
     * Counts consecutive fixes farther than OFF_ROUTE_M from the line. offRouteSinceMs is when the
     * first of them arrived. Both reset on a fix near the line and on new routes.
     */
    @JvmField var offRouteCount = 0
    @JvmField var offRouteSinceMs = 0L
    /**
     * The server's avoided count. It is shown only when positive and routes exist.
     */
    @JvmField var avoidedCount = 0
    @JvmField var errorText: String? = null

    /**
     * A single folder added to the map in attach and removed in detach. redrawMarkers empties and
     * refills it, so all of this layer's drawing lives here.
     */
    private var overlay: FolderOverlay? = null
    /**
     * Lets refreshPanel tell the pin card from the route panel, so the card is not overwritten
     * with route contents.
     */
    private var pinCard: LinearLayout? = null
    /**
     * At most one fetch runs, because requestRoute cancels the previous job before launching a new
     * one.
     */
    private var fetchJob: Job? = null
    private var fixJob: Job? = null
    /**
     * Sticky flag. Any request with fit=true sets it, and only a successful fetch clears it. So a
     * fit request that a later non-fit request replaced still fits the camera once routes arrive.
     */
    private var shouldFit = false

    private val fitTask = TaskRunner(8)

    /**
     * Null while detached or when the host is not a MapFragment.
     */
    private fun fragment(): MapFragment? = host as? MapFragment

    /** Distances and durations from the server: missing, negative or not finite reads as 0. */
    @JvmStatic
    fun sanitize(value: Double?): Double =
        if (value == null || value.isNaN() || value.isInfinite() || value < 0.0) 0.0 else value

    /** Which hazard types matter for a profile: congestion only slows cars. */
    @JvmStatic
    fun hazardAffectsProfile(type: String?, profile: String?): Boolean =
        type != "congestion" || profile == RouteRepo.PROFILE_DRIVING

    /**
     * Reads GeocodeRepo's cached nearest address. Callers treat null as no label and fall back to
     * a default text.
     */
    @JvmStatic
    fun cachedAddress(p: GeoPoint): String? = GeocodeRepo.cachedNearest(p.latitude, p.longitude)

    /**
     * The destination counts as one point. showPinCard offers adding a stop only while this total
     * is below 8.
     */
    @JvmStatic
    fun countActivePoints(): Int = points.size + if (destination != null) 1 else 0

    @JvmStatic
    fun isResumed(): Boolean = fragment()?.isResumed == true

    /**
     * Any failure is logged and swallowed, so showing a toast cannot throw into the caller.
     */
    @JvmStatic
    fun toast(context: Context, resId: Int) {
        try {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Log.w(TAG, "toast failed", e)
        }
    }

    /**
     * Order matters: host and scope must be set before requestRoute, and the overlay must exist
     * before redrawMarkers draws into it. The cast requires the host to be a MapFragment.
     */
    override fun attach(host: MapHost) {
        this.host = host
        val owner = (host as MapFragment).viewLifecycleOwner
        scope = owner.lifecycleScope
        overlay = FolderOverlay().also { host.mapView.overlays.add(it) }
        fixJob = owner.lifecycleScope.launch { SyncResetJob().run() }
        redrawMarkers()
        // On re-attach with a destination kept from before, the layer re-fetches if no routes are
        // stored; otherwise it only rebuilds the panel.
        if (destination != null) {
            if (routes.isEmpty()) requestRoute(0L, true) else ensurePanel()
        }
    }

    /**
     * Jobs are cancelled and fitTask is unposted while host is still set, because fragment() is
     * needed to reach the map view. The route fields are kept so that a later attach can restore
     * the route.
     */
    override fun detach() {
        fetchJob?.cancel()
        fixJob?.cancel()
        fetchJob = null
        fixJob = null
        val map = fragment()?.mapView
        map?.removeCallbacks(fitTask)
        overlay?.let { map?.overlays?.remove(it) }
        overlay = null
        attachedView = null
        pinCard = null
        scope = null
        host = null
    }

    override fun refresh() {
        redrawMarkers()
        refreshPanel()
    }

    override fun onLongPress(p: GeoPoint): Boolean {
        // Returning false leaves the press unhandled.
        if (host == null || !GeoUtils.isValidPoint(p)) return false
        pinned = p
        redrawMarkers()
        showPinCard(cachedAddress(p), p)
        return true
    }

    /** From a place card: a new route to [to]. */
    fun openDirections(label: String?, to: GeoPoint) {
        startRoute(label ?: cachedAddress(to), to, true)
    }

    /** Starts over with [to] as the destination and no stops. */
    fun startRoute(label: String?, to: GeoPoint, fit: Boolean) {
        points.clear()
        destination = MarkerState(to, label)
        pinned = null
        // Following is turned off so that fixes don't pan away while the camera fits the new
        // route.
        followMap = false
        routes = emptyList()
        selected = 0
        // Resetting the off-route counters stops counts from the old route from triggering an
        // early re-plan.
        offRouteCount = 0
        offRouteSinceMs = 0L
        redrawMarkers()
        ensurePanel()
        requestRoute(0L, fit)
    }

    /** The stops changed: the old routes go and new ones are asked for. */
    fun clearAll() {
        // Keeps the destination and stops. Only the routes and the pin are dropped before a new
        // fit request; a removed stop lands here.
        routes = emptyList()
        selected = 0
        pinned = null
        redrawMarkers()
        ensurePanel()
        requestRoute(0L, true)
    }

    /** Ends the route: destination, stops, pin and lines go, and the panel closes. */
    @JvmStatic
    fun clearRoute() {
        // Cancelling first means a reply still in flight is not stored after the clear.
        fetchJob?.cancel()
        destination = null
        points.clear()
        pinned = null
        routes = emptyList()
        selected = 0
        state = RouteState.IDLE
        retryable = false
        errorText = null
        rateLimitStartMs = 0L
        rateLimitUntilMs = 0L
        redrawMarkers()
        val shown = attachedView
        attachedView = null
        // The panel is hidden only if the one this layer showed is still attached to a parent.
        if (shown != null && shown.parent != null) fragment()?.hideBottomPanel()
    }

    fun setProfile(profile: String) {
        // Choosing the same profile does nothing. Without a destination, the new profile is only
        // stored for the next route.
        if (profile == activeProfile) return
        activeProfile = profile
        if (destination == null) return
        routes = emptyList()
        selected = 0
        redrawMarkers()
        refreshPanel()
        requestRoute(0L, false)
    }

    @JvmStatic
    fun selectRoute(index: Int) {
        // An out-of-range index, such as one from a row built for older routes, is ignored.
        if (index !in routes.indices) return
        selected = index
        redrawMarkers()
        refreshPanel()
    }

    /** Asks for routes after [delayMs]; a request still running is replaced. */
    @JvmStatic
    @JvmOverloads
    fun requestRoute(delayMs: Long = 0L, fit: Boolean = false) {
        // With no destination or while detached, nothing is requested and shouldFit is left
        // unchanged.
        if (destination == null) return
        val s = scope ?: return
        if (fit) shouldFit = true
        // Rapid triggers collapse into the last one. A delayed request that is replaced before its
        // delay ends never fetches.
        fetchJob?.cancel()
        fetchJob = s.launch {
            if (delayMs > 0L) delay(delayMs)
            fetchRoute()
        }
    }

    /** After a rate limit: asks again once [delayMs] has passed. */
    fun scheduleRefresh(delayMs: Long) {
        // A negative delay is clamped to 0, which means an immediate request.
        requestRoute(delayMs.coerceAtLeast(0L), false)
    }

    private fun startPoint(): GeoPoint? {
        val current = fragment()?.currentPoint
        // Prefers the fragment's valid current point. Otherwise it falls back to lastFix, which
        // may be old or null.
        return if (current != null && GeoUtils.isValidPoint(current)) current else lastFix
    }

    private fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    suspend fun fetchRoute() {
        val dest = destination ?: return
        val fragment = fragment() ?: return
        val context = fragment.mapView.context
        val origin = startPoint()
        // Without a start point, the panel shows WAITING_FIX if either location permission is
        // granted, and NO_LOCATION otherwise. The method returns without scheduling another try.
        if (origin == null) {
            state = if (hasLocationPermission(context)) RouteState.WAITING_FIX else RouteState.NO_LOCATION
            refreshPanel()
            return
        }
        val now = SystemClock.elapsedRealtime()
        // Inside the rate-limit window the fetch is pushed back by the time left. Example: until
        // 50000 and now 42000 gives a retry after 8000 ms.
        if (rateLimitUntilMs > now) {
            scheduleRefresh(rateLimitUntilMs - now)
            return
        }
        state = RouteState.LOADING
        errorText = null
        refreshPanel()
        // Waypoints go start first, then the stops in driving order, then the destination, so at
        // least two are always sent.
        val waypoints = ArrayList<RoutePointDto>()
        waypoints.add(RoutePointDto(origin.latitude, origin.longitude))
        points.forEach { waypoints.add(RoutePointDto(it.position.latitude, it.position.longitude)) }
        waypoints.add(RoutePointDto(dest.position.latitude, dest.position.longitude))
        val response = try {
            RouteRepo.INSTANCE.api.route(RouteRequest(waypoints, activeProfile, 2, true))
        } catch (e: Exception) {
            Log.w(TAG, "route request failed", e)
            null
        }
        if (response == null) {
            fail(context.getString(R.string.route_failed_network), true)
            return
        }
        val body: RouteResponse? = response.body()
        // Covers non-2xx replies and successful replies with an empty body alike.
        if (!response.isSuccessful || body == null) {
            val error = RouteRepo.INSTANCE.errorOf(response)
            if (response.code() == 429) {
                // Waits retryAfterS seconds, or 10 s when the server gives none, and at least 1 s.
                // Examples: 0 gives 1000 ms, and a missing value gives 10000 ms. The retry is
                // scheduled here as well as offered in the panel.
                val waitMs = (error?.retryAfterS ?: 10).coerceAtLeast(1) * 1000L
                rateLimitStartMs = SystemClock.elapsedRealtime()
                rateLimitUntilMs = rateLimitStartMs + waitMs
                fail(context.getString(R.string.route_rate_limited), true)
                scheduleRefresh(waitMs)
            } else {
                // Shows the server's message when there is one. Only 5xx errors are retryable, so
                // a 4xx error shows no Retry button.
                fail(error?.error ?: context.getString(R.string.map_route_failed), response.code() >= 500)
            }
            return
        }
        @Suppress("UNCHECKED_CAST")
        val options = withContext(
            Dispatchers.Default,
            RouteMapper(body, null) as suspend CoroutineScope.() -> List<RouteOption>
        )
        // Success clears the rate-limit window. Routes, selection and the off-route counters are
        // replaced before the empty check, so an empty reply also drops the old options.
        rateLimitStartMs = 0L
        rateLimitUntilMs = 0L
        avoidedCount = body.avoided?.count ?: 0
        routes = options
        selected = 0
        offRouteCount = 0
        offRouteSinceMs = 0L
        if (options.isEmpty()) {
            fail(context.getString(R.string.map_route_failed), false)
            return
        }
        state = RouteState.READY
        retryable = false
        redrawMarkers()
        refreshPanel()
        // The fit is done only once routes exist. Posting fitTask to the map view queues it on the
        // UI thread after this redraw.
        if (shouldFit) {
            shouldFit = false
            fragment.mapView.post(fitTask)
        }
    }

    /**
     * Every failure path ends here. The rebuilt panel shows errorText, and shows Retry only when
     * canRetry is set.
     */
    private fun fail(message: String, canRetry: Boolean) {
        state = RouteState.FAILED
        errorText = message
        retryable = canRetry
        refreshPanel()
    }

    /** A fix while routing: follows the user, and re-plans once they stay off the route. */
    fun onLocation(fix: FixSnapshot) {
        val here = GeoPoint(fix.latitude, fix.longitude)
        // Stored before the map check, so startPoint has a fallback even while detached.
        lastFix = here
        val map = fragment()?.mapView ?: return
        if (followMap && destination != null) {
            try {
                map.controller.animateTo(here)
            } catch (e: Exception) {
                Log.w(TAG, "follow failed", e)
            }
        }
        val option = routes.getOrNull(selected) ?: return
        // The off-route check runs only in READY with a non-empty selected line.
        if (state != RouteState.READY || option.points.isEmpty()) return
        // Example: fixes at 70, 80 and 65 m trigger one re-plan on the third fix and reset the
        // count. A fix within 60 m in between restarts the count at 0.
        if (distanceToLine(here, option.points) > OFF_ROUTE_M) {
            if (offRouteCount == 0) offRouteSinceMs = SystemClock.elapsedRealtime()
            offRouteCount++
            if (offRouteCount >= OFF_ROUTE_FIXES) {
                offRouteCount = 0
                offRouteSinceMs = 0L
                requestRoute(0L, false)
            }
        } else {
            offRouteCount = 0
            offRouteSinceMs = 0L
        }
    }

    /**
     * A single point gives its direct distance, and an empty line gives MAX_VALUE, which is never
     * near. Otherwise the result is the minimum over each pair of consecutive points.
     */
    private fun distanceToLine(p: GeoPoint, line: List<GeoPoint>): Double =
        if (line.size < 2) line.minOfOrNull { it.distanceToAsDouble(p) } ?: Double.MAX_VALUE
        else line.zipWithNext().minOf { (a, b) -> distanceToSegment(p, a, b) }

    private fun distanceToSegment(p: GeoPoint, a: GeoPoint, b: GeoPoint): Double {
        // Works in a flat frame centred on p, with longitude scaled by cos(latitude) so that
        // degrees of both axes compare. At 60°, k is 0.5, so 1° of longitude counts as 0.5° of
        // latitude.
        val k = Math.cos(Math.toRadians(p.latitude))
        val ax = (a.longitude - p.longitude) * k
        val ay = a.latitude - p.latitude
        val dx = (b.longitude - a.longitude) * k
        val dy = b.latitude - a.latitude
        val len2 = dx * dx + dy * dy
        // t is p's projection along a→b, clamped to [0, 1] so the closest point stays on the
        // segment. A zero-length segment uses point a.
        val t = if (len2 == 0.0) 0.0 else ((-ax * dx - ay * dy) / len2).coerceIn(0.0, 1.0)
        val closest = GeoPoint(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t)
        // The final distance is measured in metres by GeoPoint, not in the flat frame.
        return closest.distanceToAsDouble(p)
    }

    /** A hazard appeared at (lat, lng): the route is re-planned when it passes near it. */
    fun rerouteAround(lat: Double, lng: Double) {
        val option = routes.getOrNull(selected) ?: return
        if (state != RouteState.READY) return
        // Compares the hazard point against the selected line only. A hazard within 100 m of it
        // triggers one re-plan.
        if (distanceToLine(GeoPoint(lat, lng), option.points) <= HAZARD_NEAR_M) requestRoute(0L, false)
    }

    /** Re-plans when any visible hazard that matters for the profile lies on the route. */
    fun rerouteIfNeeded() {
        val option = routes.getOrNull(selected) ?: return
        if (state != RouteState.READY) return
        // Each position is read as a Pair of Doubles holding latitude then longitude. The first
        // hazard close enough triggers a single request and ends the loop.
        for (position in HazardsLayer.hazardPositionsFor(activeProfile)) {
            val pair = position as Pair<*, *>
            val p = GeoPoint(pair.first as Double, pair.second as Double)
            if (distanceToLine(p, option.points) <= HAZARD_NEAR_M) {
                requestRoute(0L, false)
                return
            }
        }
    }

    fun checkHazards() {
        rerouteIfNeeded()
    }

    /** Zooms the map to the selected route, or to the destination and stops without one. */
    @JvmStatic
    fun fitCamera() {
        // Falls back to the start, the destination and the stops when the selected route has fewer
        // than two points. No points means no move, and one point means a plain pan.
        val map = fragment()?.mapView ?: return
        val shown = routes.getOrNull(selected)?.points?.takeIf { it.size >= 2 }
            ?: (listOfNotNull(startPoint(), destination?.position) + points.map { it.position })
        if (shown.isEmpty()) return
        // Turned off so the next fix does not pull the camera back to the user.
        followMap = false
        if (shown.size == 1) {
            map.controller.animateTo(shown[0])
            return
        }
        val box = BoundingBox.fromGeoPointsSafe(shown)
        // Scaling the box by 1.3 leaves a margin around the points.
        map.zoomToBoundingBox(box.increaseByScale(1.3f), true)
    }

    /** Pans so that [point] is not hidden under [panel]. */
    fun keepPointVisible(point: GeoPoint, panel: LinearLayout) {
        val map = fragment()?.mapView ?: return
        // Panning cannot help when the panel covers the whole map height.
        if (panel.height >= map.height) return
        map.controller.animateTo(point)
    }

    fun updateBanner() {
        refreshPanel()
    }

    /** Draws the routes (the selected one on top), the stops, the destination and the pin. */
    @JvmStatic
    fun redrawMarkers() {
        val map = fragment()?.mapView ?: return
        val folder = overlay ?: return
        // The whole drawing is rebuilt on every call. Grey 8 px alternatives are added first and
        // the blue 12 px selected line last, so the selected line lies on top; lines under two
        // points are skipped.
        folder.items.clear()
        routes.forEachIndexed { index, option ->
            if (index == selected || option.points.size < 2) return@forEachIndexed
            folder.add(line(option.points, Color.argb(160, 120, 120, 120), 8f))
        }
        routes.getOrNull(selected)?.points?.takeIf { it.size >= 2 }?.let {
            folder.add(line(it, Color.rgb(33, 150, 243), 12f))
        }
        points.forEachIndexed { index, stop ->
            folder.add(marker(map, stop.position, stop.label ?: map.context.getString(R.string.route_stop_number, index + 1)))
        }
        destination?.let { folder.add(marker(map, it.position, it.label)) }
        pinned?.let { folder.add(marker(map, it, cachedAddress(it))) }
        map.invalidate()
    }

    private fun line(route: List<GeoPoint>, color: Int, width: Float): Polyline {
        val polyline = Polyline()
        polyline.setPoints(route)
        polyline.outlinePaint.color = color
        polyline.outlinePaint.strokeWidth = width
        return polyline
    }

    private fun marker(map: org.osmdroid.views.MapView, p: GeoPoint, title: String?): Marker {
        val marker = Marker(map)
        marker.position = p
        marker.title = title
        // Bottom-centre anchoring puts the marker's tip on the point.
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
        return marker
    }

    /** The card of a pinned point: route to it, or add it to the current route. */
    @JvmStatic
    fun showPinCard(label: String?, p: GeoPoint) {
        val fragment = fragment() ?: return
        val context = fragment.mapView.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val title = TextView(context)
        title.text = label ?: context.getString(R.string.route_dropped_pin)
        root.addView(title)
        val near = TextView(context)
        root.addView(near)
        // Go is always offered. The other two actions appear only for an active route below the
        // 8-point limit. Each listener gets the card, the point, the label and its own action
        // number.
        root.addView(button(context, R.string.route_go, RouteClickListener(root, p, label, 0)))
        if (destination != null && countActivePoints() < 8) {
            root.addView(button(context, R.string.route_add_stop, RouteClickListener(root, p, label, 1)))
            root.addView(button(context, R.string.route_set_destination, RouteClickListener(root, p, label, 2)))
        }
        // Both fields point at the card, so refreshPanel leaves it alone until ensurePanel
        // replaces attachedView.
        attachedView = root
        pinCard = root
        fragment.showPanel(root)
        // Without a label, AddressLookupTask2 runs on the layer scope with the card and the near
        // line. With a label, the near line is hidden.
        if (label == null) {
            scope?.launch { AddressLookupTask2(p, root, near).run() }
        } else {
            near.visibility = View.GONE
        }
    }

    /** Shows the route panel, or closes it when there is no route. */
    @JvmStatic
    fun ensurePanel() {
        val fragment = fragment() ?: return
        if (destination == null) {
            attachedView = null
            fragment.hideBottomPanel()
            return
        }
        // A new root is built every time, so clicks from an older panel fail the attachedView
        // identity check.
        val root = LinearLayout(fragment.mapView.context)
        root.orientation = LinearLayout.VERTICAL
        attachedView = root
        fillPanel(root)
        fragment.showPanel(root)
    }

    /** Rebuilds the shown route panel in place. */
    @JvmStatic
    fun refreshPanel() {
        val root = attachedView ?: return
        // Skips rebuilding when there is no destination, when the panel has no parent, or when the
        // shown view is the pin card.
        if (destination == null || root.parent == null || root === pinCard) return
        fillPanel(root)
    }

    private fun fillPanel(root: LinearLayout) {
        val context = root.context
        val dest = destination ?: return
        // Rebuilt from scratch in a fixed order: title, profiles, stops, status, options, avoided
        // count, steps, then the action buttons.
        root.removeAllViews()
        val title = TextView(context)
        title.text = dest.label ?: context.getString(R.string.route_dropped_pin)
        root.addView(title)
        val profiles = LinearLayout(context)
        profiles.addView(profileButton(context, R.string.route_profile_driving, RouteRepo.PROFILE_DRIVING))
        profiles.addView(profileButton(context, R.string.route_profile_walking, RouteRepo.PROFILE_WALKING))
        profiles.addView(profileButton(context, R.string.route_profile_cycling, RouteRepo.PROFILE_CYCLING))
        root.addView(profiles)
        points.forEach { stop ->
            val row = TextView(context)
            row.text = context.getString(R.string.route_stop_remove, stop.label ?: cachedAddress(stop.position) ?: "")
            row.setOnClickListener {
                if (attachedView !== root) return@setOnClickListener
                // The stop is looked up again because points may have changed since the row was
                // built. If it is gone, only the panel is rebuilt.
                val index = points.indexOf(stop)
                if (index < 0) ensurePanel() else {
                    points.removeAt(index)
                    clearAll()
                }
            }
            root.addView(row)
        }
        val status = TextView(context)
        // READY and IDLE give an empty status, so no status line is added.
        status.text = when (state) {
            RouteState.LOADING -> context.getString(R.string.route_loading)
            RouteState.NO_LOCATION -> context.getString(R.string.route_no_location)
            RouteState.WAITING_FIX -> context.getString(R.string.route_waiting_fix)
            RouteState.FAILED -> errorText ?: context.getString(R.string.map_route_failed)
            else -> ""
        }
        if (status.text.isNotEmpty()) root.addView(status)
        routes.forEachIndexed { index, option ->
            val row = TextView(context)
            // Example: 12345 m and 1530 s give 12.345 km and a rounded 26 minutes.
            val km = option.distanceM / 1000.0
            val minutes = Math.round(option.durationS / 60.0).toInt()
            row.text = context.getString(R.string.route_option, index + 1, km, minutes)
            row.isSelected = index == selected
            if (index == selected) row.setTypeface(row.typeface, android.graphics.Typeface.BOLD)
            row.setOnClickListener { selectRoute(index) }
            root.addView(row)
        }
        if (avoidedCount > 0 && routes.isNotEmpty()) {
            val avoided = TextView(context)
            avoided.text = context.getString(R.string.route_hazards_avoided, avoidedCount)
            root.addView(avoided)
        }
        val option = routes.getOrNull(selected)
        // The steps toggle appears only when the selected option has steps. tollsFlag keeps its
        // value when routes change.
        if (option != null && option.steps.isNotEmpty()) {
            root.addView(button(context, if (tollsFlag) R.string.route_hide_steps else R.string.route_show_steps) {
                tollsFlag = !tollsFlag
                refreshPanel()
            })
            if (tollsFlag) {
                option.steps.forEach { step ->
                    val row = TextView(context)
                    row.text = step.instruction
                    step.location?.let { at -> row.setOnClickListener { StepPanAction(0, at).invoke() } }
                    root.addView(row)
                }
            }
        }
        if (state == RouteState.FAILED && retryable) {
            root.addView(button(context, R.string.route_retry) {
                // Clicks during the rate-limit window do nothing. The camera fits only when no
                // routes are shown yet.
                if (rateLimitUntilMs <= SystemClock.elapsedRealtime()) requestRoute(0L, routes.isEmpty())
            })
        }
        if (state == RouteState.NO_LOCATION) {
            root.addView(button(context, R.string.route_enable_location) { fragment()?.ensureLocation() })
        }
        root.addView(button(context, R.string.route_fit) { fitCamera() })
        root.addView(button(context, R.string.route_end, ControllerClickListener(this, 1)))
    }

    private fun profileButton(context: Context, text: Int, profile: String): Button {
        val b = button(context, text) { setProfile(profile) }
        // The current profile's button is disabled, since choosing it again would do nothing.
        b.isEnabled = profile != activeProfile
        return b
    }

    private fun button(context: Context, text: Int, listener: View.OnClickListener): Button {
        val b = Button(context)
        b.setText(text)
        b.setOnClickListener(listener)
        return b
    }

    // Second names its callers use (first-commit names)
    @JvmField
    val instance: RouteLayer = this
}
