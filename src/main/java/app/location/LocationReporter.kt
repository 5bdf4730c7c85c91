/*
 * Tracks the device location and reports it while the user allows it, for the map or for live
 * shares. Platform location updates arrive at onLocation, which filters the fixes and passes them
 * to sendLocation. sendLocation sends over the socket when it is connected, and otherwise posts
 * throttled HTTP requests only during a live share. Settings, shares, the plug-in active flag and
 * user changes all lead into updateLocationRequests. That method picks the update interval,
 * registers the listener again when the interval changes, and starts or stops the foreground
 * service. init must run first, because many methods return early while appContext is null.
 */
package app.location

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import com.plugin.PlugInApp
import com.plugin.data.LocalData
import com.plugin.data.MapAudience
import com.plugin.data.MapMeDto
import com.plugin.data.MapWhen
import com.plugin.data.RevealSharesResponse
import com.plugin.data.SocketManager
import com.plugin.data.TokenManager
import com.plugin.location.RevealLocationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object LocationReporter {
    @JvmField
    var appContext: Context? = null
    /**
     * SupervisorJob keeps one failed task from cancelling the others, and Main.immediate runs
     * launched tasks on the main thread, where the listener callbacks also arrive.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    var currentUserId = 0
    /**
     * -1 means no listener is registered. updateLocationRequests compares the wanted interval with
     * this value so it skips registering again when nothing changed.
     */
    var requestIntervalMs = -1L

    @JvmField
    val locationState = MutableStateFlow<FixSnapshot?>(null)
    val locationStateFlow: StateFlow<FixSnapshot?> = locationState.asStateFlow()

    val settingsState = MutableStateFlow<MapPrefs?>(null)

    @JvmField
    val reporterState = MutableStateFlow(RevealState())
    val reporterStateFlow: StateFlow<RevealState> = reporterState.asStateFlow()

    /**
     * Holds the result of canReport from the last updateLocationRequests call.
     */
    val sharingState = MutableStateFlow(false)

    val mainHandler = Handler(Looper.getMainLooper())

    var reportingEnabled = false

    var revealJob: Job? = null
    var syncJob: Job? = null

    // True while the map is open; also requests faster location updates.
    @JvmField
    var mapOpen = false

    // Shortens the update interval while the map is open from 5 s to 1 s.
    @JvmField
    var highAccuracy = false

    // Wall-clock time of a stop that still has to reach the server, 0 when none is owed.
    // Persisted per user.
    @JvmField
    var stopOwedUntil = 0L

    /**
     * Fix last sent over the socket. lastLocationTime is on the elapsedRealtime clock and feeds
     * the 60 s / 50 m throttle in sendLocation.
     */
    var lastLocation: FixSnapshot? = null
    var lastLocationTime = 0L

    // Last time a location post over HTTP was started.
    var lastRevealTime = 0L

    // Minimum gap between HTTP location posts while the socket is not connected.
    private const val REVEAL_SEND_EVERY_MS = 15_000L

    /**
     * Only one post runs at a time, through postJob, and waitJob is shared by concurrent callers
     * of shouldStopSharing.
     */
    var sharingJob: Job? = null
    var postJob: Job? = null
    var waitJob: Deferred<Boolean>? = null

    /**
     * Acts only when PlugInApp.isActive changes. When refreshUser returns true it has already
     * fetched the shares, so refreshReveal runs only when the user stayed the same.
     */
    fun onPluginActiveChanged() {
        val active = PlugInApp.isActive
        if (active == reportingEnabled) return
        reportingEnabled = active
        if (active && !refreshUser()) refreshReveal()
        updateLocationRequests()
    }

    fun onRevealSharesChanged(response: RevealSharesResponse?) {
        val list = response?.sharingWith ?: emptyList()
        val nowMs = SystemClock.elapsedRealtime()
        // Expiries become elapsedRealtime deadlines, and missing or negative values are dropped.
        // Example: now 100000 ms with expiresInS 30 gives 130000.
        val untils = list.mapNotNull { it.expiresInS?.takeIf { s -> s >= 0 }?.let { s -> nowMs + s.toLong() * 1000L } }
        // An empty or null response still publishes a loaded state with count 0, a minimum
        // interval of 0 and null deadlines.
        reporterState.value = RevealState(
            true,
            list.size,
            list.map { it.label },
            list.minOfOrNull { it.intervalSec } ?: 0,
            untils.minOrNull(),
            untils.maxOrNull()
        )
        // Cancelling the previous timer leaves at most one re-check pending.
        revealJob?.cancel()
        // Re-check the shares once the earliest of them expires.
        untils.minOrNull()?.let { earliest ->
            revealJob = scope.launch { DelayedRevealTask(earliest)() }
        }
        updateLocationRequests()
    }

    @JvmStatic
    fun init(context: Context) {
        // Repeated calls are ignored, so the listeners and callbacks below are registered once.
        if (appContext != null) return
        val applicationContext = context.applicationContext
        appContext = applicationContext
        reportingEnabled = PlugInApp.isActive
        // A negative id is stored as 0, so a later positive id counts as a user change in
        // refreshUser.
        currentUserId = TokenManager.getUserId().takeIf { it >= 0 } ?: 0
        loadSettings(applicationContext)

        (applicationContext as? Application)?.registerActivityLifecycleCallbacks(LifecycleCallbacks(0))

        SocketManager.listen("ready", ReporterEvents.onReady)
        SocketManager.listen("location_share_ended", ReporterEvents.onShareEnded)
        SocketManager.listen("rights_updated", ReporterEvents.onRightsUpdated)

        LocalData.register("map_location", wiper = ReporterEvents.onMapLocation)

        // A failure to register the network callback is only logged, and reporting goes on without
        // it.
        try {
            applicationContext.getSystemService(ConnectivityManager::class.java)
                ?.registerDefaultNetworkCallback(NetworkCallbackImpl())
        } catch (e: Exception) {
            Log.w("LocationReporter", "network callback unavailable: ${e.message}")
        }

        // Settings are loaded before these calls so that updateLocationRequests works with the
        // current user's preferences.
        startSharingSync()
        refreshReveal()
        updateLocationRequests()
    }

    @JvmStatic
    fun currentSettings(): MapPrefs? {
        val userId = TokenManager.getUserId()
        val value = settingsState.value
        // Settings left over from another user are hidden, and canReport then returns false until
        // the new user's settings arrive.
        return if (value != null && userId > 0 && value.userId == userId) value else null
    }

    /**
     * Reloads settings and shares when another user has logged in.
     * Returns true when that happened.
     */
    fun refreshUser(): Boolean {
        val context = appContext ?: return false
        val userId = TokenManager.getUserId()
        // A logged-out id (0 or less) or the same user changes nothing.
        if (userId <= 0 || userId == currentUserId) return false
        currentUserId = userId
        loadSettings(context)
        startSharingSync()
        refreshReveal()
        updateLocationRequests()
        return true
    }

    fun loadSettings(context: Context) {
        val userId = TokenManager.getUserId()
        if (userId <= 0) return
        try {
            val store = context.getSharedPreferences("gp_map_reporter", Context.MODE_PRIVATE)
            // An owed stop is trusted for at most 25 hours
            val storedOwed = store.getLong("u${userId}_stop_owed", 0L)
            val owedAge = System.currentTimeMillis() - storedOwed
            // The window is 90,000,000 ms. A timestamp in the future gives a negative age and is
            // removed like an expired one.
            if (storedOwed > 0 && owedAge in 0..(25 * 3_600_000L)) {
                stopOwedUntil = storedOwed
                reporterState.value = RevealState(true)
            } else if (storedOwed != 0L) {
                store.edit().remove("u${userId}_stop_owed").apply()
            }
            // Settings are restored only once applySettings has stored the enabled key. Otherwise,
            // or on any exception, settingsState keeps its previous value.
            if (!store.contains("u${userId}_enabled")) return
            settingsState.value = MapPrefs(
                userId = userId,
                audience = MapAudience.normalize(store.getString("u${userId}_audience", null)),
                whenVisible = MapWhen.normalize(store.getString("u${userId}_when", null)),
                mapEnabled = store.getBoolean("u${userId}_enabled", false)
            )
        } catch (_: Exception) {
        }
    }

    fun applySettings(dto: MapMeDto) {
        val userId = TokenManager.getUserId()
        if (userId <= 0) return
        val next = MapPrefs(userId, dto.audience, dto.whenVisible, dto.enabled)
        // Preferences are written only when the value differs, but updateLocationRequests runs
        // either way.
        if (settingsState.value != next) {
            settingsState.value = next
            try {
                appContext?.getSharedPreferences("gp_map_reporter", Context.MODE_PRIVATE)?.edit()
                    ?.putBoolean("u${next.userId}_enabled", next.mapEnabled)
                    ?.putString("u${next.userId}_audience", next.audience)
                    ?.putString("u${next.userId}_when", next.whenVisible)?.apply()
            } catch (_: Exception) {
            }
        }
        updateLocationRequests()
    }

    fun startSharingSync() {
        if (appContext == null || TokenManager.getUserId() <= 0) return
        // A call made while a sync is active is dropped, whereas refreshReveal cancels and
        // restarts, so the latest fetch wins.
        if (syncJob?.isActive == true) return
        syncJob = scope.launch { FetchMapMeTask()() }
    }

    @JvmStatic
    fun refreshReveal() {
        if (appContext == null) return
        if (TokenManager.getUserId() <= 0) {
            onRevealSharesChanged(null)
            return
        }
        sharingJob?.cancel()
        sharingJob = scope.launch { FetchRevealsTask()() }
    }

    @JvmStatic
    fun isSharing(): Boolean {
        return reporterState.value.count > 0 && TokenManager.getUserId() > 0
    }

    // Makes sure an owed stop reached the server; true when nothing is owed any more.
    suspend fun shouldStopSharing(): Boolean {
        if (stopOwedUntil == 0L) return true
        // Concurrent callers await the same task instead of sending a second stop.
        val running = waitJob?.takeIf { it.isActive } ?: run {
            val job = scope.async { StopRevealsWithResetTask()() }
            waitJob = job
            job
        }
        val ok = running.await()
        // The result is false when the task failed or when a stop is still owed after it.
        return ok && stopOwedUntil == 0L
    }

    suspend fun stopAllReveals(timeoutMs: Long) {
        if (appContext == null || TokenManager.getUserId() <= 0) return
        val reveal = reporterState.value
        // Skips the request when the shares are loaded, there are none and nothing is owed.
        if (reveal.loaded && reveal.count == 0 && stopOwedUntil == 0L) return
        // On timeout withTimeoutOrNull yields null, so local state is cleared only when the task
        // returned true.
        val result = withTimeoutOrNull(timeoutMs) { StopAllRevealsTask()() }
        if (result == true) {
            clearReveals()
        }
    }

    @JvmStatic
    fun clearReveals() {
        // Cancels the fetch first so a late result cannot overwrite the empty state.
        // onRevealSharesChanged(null) then cancels the expiry timer and recomputes the requests.
        sharingJob?.cancel()
        saveStopOwed(0L)
        onRevealSharesChanged(null)
    }

    fun canReport(context: Context): Boolean {
        if (TokenManager.getUserId() <= 0) return false
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) return false
        // A live share is reported regardless of the map settings
        if (isSharing()) return true
        // Example: with whenVisible "map_open" and the map closed, this returns false unless a
        // share is live.
        val settings = currentSettings() ?: return false
        return settings.mapEnabled && settings.audience != "nobody" && reportingEnabled &&
            (settings.whenVisible != "map_open" || fastMode)
    }

    fun saveStopOwed(valueMs: Long) {
        // The in-memory value is set even without a context or user, but it is persisted only when
        // both exist. A value of 0 removes the key.
        stopOwedUntil = valueMs
        val context = appContext ?: return
        val userId = TokenManager.getUserId()
        if (userId <= 0) return
        try {
            context.getSharedPreferences("gp_map_reporter", Context.MODE_PRIVATE).edit()
                .apply {
                    if (valueMs == 0L) remove("u${userId}_stop_owed") else putLong("u${userId}_stop_owed", valueMs)
                }.apply()
        } catch (_: Exception) {
        }
    }

    @JvmStatic
    fun updateLocationRequests() {
        val context = appContext ?: return
        val hasLocPerm =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        val needed = canReport(context)
        sharingState.value = needed
        // An open map keeps updates running even when canReport is false.
        if (hasLocPerm && (needed || fastMode)) {
            // Examples: map open with high accuracy gives 1000 ms. Sharing with minIntervalSec 20
            // gives 10000, raised to 15000, and 180 gives 90000, lowered to 60000. Otherwise the
            // interval is 30 s.
            val intervalMs = if (fastMode) {
                if (highAccuracy) 1000L else 5_000L
            } else if (isSharing()) {
                // Half of the shortest share interval, kept within 15-60 s
                (reporterState.value.minIntervalSec * 1000L / 2).coerceIn(15_000L, 60_000L)
            } else {
                30_000L
            }
            // With an unchanged interval the existing registration is left alone.
            if (intervalMs != requestIntervalMs) {
                val manager = context.getSystemService(LocationManager::class.java)
                if (manager != null) {
                    try {
                        manager.removeUpdates(LocationListenerHolder.listener)
                    } catch (_: Exception) {
                    }
                    // Reset before registering, so if no provider starts the next call tries
                    // again.
                    requestIntervalMs = -1L
                    val finePerm = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED
                    val coarsePerm = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED
                    val all = try {
                        manager.allProviders
                    } catch (_: Exception) {
                        emptyList()
                    }
                    val providers = ArrayList<String>()
                    // GPS needs fine permission, and the network provider accepts either
                    // permission.
                    if (finePerm && LocationManager.GPS_PROVIDER in all) providers += LocationManager.GPS_PROVIDER
                    if ((finePerm || coarsePerm) && LocationManager.NETWORK_PROVIDER in all) providers += LocationManager.NETWORK_PROVIDER
                    // With only coarse permission and no network provider, Android 12+ still allows gps
                    if (providers.isEmpty() && coarsePerm &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && LocationManager.GPS_PROVIDER in all
                    ) providers += LocationManager.GPS_PROVIDER
                    var started = false
                    for (provider in providers) {
                        try {
                            manager.requestLocationUpdates(provider, intervalMs, 0f, LocationListenerHolder.listener, Looper.getMainLooper())
                            started = true
                        } catch (_: SecurityException) {
                            Log.w("LocationReporter", "no permission for $provider")
                        } catch (_: IllegalArgumentException) {
                            Log.w("LocationReporter", "provider $provider unavailable")
                        }
                    }
                    // Last known locations go in as not fresh, so onLocation drops any older than
                    // 30 minutes.
                    if (started) {
                        requestIntervalMs = intervalMs
                        providers.forEach { provider ->
                            try {
                                manager.getLastKnownLocation(provider)?.let { onLocation(it, fresh = false) }
                            } catch (_: Exception) {
                            }
                        }
                    }
                }
            }
        } else {
            stopLocationUpdates(context)
        }
        // Re-offers the current fix on each call, and the distance and time filter in sendLocation
        // suppresses repeats.
        if (needed) locationState.value?.let { sendLocation(it, false) }
        // The foreground service runs while location is shared with someone
        val reveal = reporterState.value
        // Nothing happens to the service until the shares have loaded. Starting also needs
        // reportingEnabled and permission, but stopping needs neither.
        if (reveal.loaded && reveal.count > 0 && hasLocPerm) {
            if (!RevealLocationService.running && reportingEnabled) {
                try {
                    ContextCompat.startForegroundService(context, Intent(context, RevealLocationService::class.java))
                } catch (e: Exception) {
                    Log.w("LocationReporter", "reveal service not started: ${e.message}")
                }
            }
        } else if (reveal.loaded && reveal.count == 0 && RevealLocationService.running) {
            try {
                context.stopService(Intent(context, RevealLocationService::class.java))
            } catch (_: Exception) {
            }
        }
    }

    @JvmStatic
    fun sendLocation(fix: FixSnapshot, force: Boolean) {
        val context = appContext ?: return
        if (!canReport(context)) return
        val nowMs = SystemClock.elapsedRealtime()
        // Fixes older than two minutes are not sent
        if (nowMs - fix.elapsedMs > 120_000L) return
        val last = lastLocation
        // Example: 30 s after a socket send, a fix 20 m away is dropped. After 70 s, or with
        // force, it goes out. Only socket sends update lastLocation.
        if (!force && last != null && nowMs - lastLocationTime < 60_000L) {
            val results = FloatArray(1)
            Location.distanceBetween(last.latitude, last.longitude, fix.latitude, fix.longitude, results)
            if (results[0] < 50f) return
        }
        if (SocketManager.isConnected()) {
            SocketManager.updateLocation(fix.latitude, fix.longitude, fix.accuracyMeters)
            lastLocation = fix
            lastLocationTime = nowMs
            return
        }
        // Without a socket only live shares are posted, and not more often than every 15 s
        if (isSharing()) {
            // lastRevealTime is set before the post starts, so a failed post still waits the full
            // 15 s.
            val running = postJob
            if (running == null || !running.isActive) {
                val postNow = SystemClock.elapsedRealtime()
                if (lastRevealTime == 0L || postNow - lastRevealTime >= REVEAL_SEND_EVERY_MS) {
                    lastRevealTime = postNow
                    postJob = scope.launch { PostLocationTask(fix)() }
                }
            }
        }
    }

    /**
     * Rejects invalid coordinates and (0, 0), and drops stale fixes that are not fresh. Otherwise
     * it compares the fix with the current one before publishing it and passing it to
     * sendLocation.
     */
    fun onLocation(location: Location, fresh: Boolean) {
        val latitude = location.latitude
        val longitude = location.longitude
        if (latitude.isInfinite() || latitude.isNaN() || longitude.isInfinite() || longitude.isNaN() ||
            latitude < -90.0 || latitude > 90.0 || longitude < -180.0 || longitude > 180.0
        ) return
        if (latitude == 0.0 && longitude == 0.0) return
        // Age uses the elapsedRealtime clock and is clamped at 0 for timestamps ahead of now.
        val ageMs = ((SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos) / 1_000_000L).coerceAtLeast(0L)
        if (!fresh && ageMs > 1_800_000L) return
        // fixTime uses the same clock as the two-minute age check in sendLocation.
        val fixTime = SystemClock.elapsedRealtime() - ageMs
        val accuracy = if (location.hasAccuracy()) location.accuracy else null
        val previous = locationState.value
        if (previous != null) {
            val provider = location.provider
            val delta = fixTime - previous.elapsedMs
            // A fix more than 30 s newer is always taken, and one more than 30 s older is dropped.
            if (delta <= 30_000L) {
                if (delta < -30_000L) return
                // A missing accuracy counts as 1000 m on both sides.
                val prevAccuracy = previous.accuracyMeters ?: 1000f
                // A newer precise fix while the map is open in high accuracy mode
                val preciseUpdate = highAccuracy && fastMode && delta > 0L && accuracy != null && accuracy <= 50f &&
                    (provider == previous.provider || delta > 3_000L || accuracy <= prevAccuracy * 1.5f)
                // Example: the previous fix has 10 m accuracy and a 20 m fix (above 15) arrives 5
                // s later, so it is dropped. At 12 s it is accepted. In high-accuracy map mode any
                // fix that is not newer is dropped.
                val notBetter = (highAccuracy && fastMode && delta <= 0L) ||
                    (!((accuracy ?: 1000f) <= prevAccuracy * 1.5f) && delta <= 10_000L)
                // A precise update is accepted even when notBetter holds.
                if (!preciseUpdate && notBetter) return
            }
        }
        val fix = FixSnapshot(latitude, longitude, accuracy, fixTime, location.provider)
        locationState.value = fix
        sendLocation(fix, false)
    }

    fun stopLocationUpdates(context: Context) {
        // Does nothing when no listener is registered. The interval is reset before removal, so a
        // failed removal still counts as stopped.
        if (requestIntervalMs < 0) return
        requestIntervalMs = -1L
        val manager = context.getSystemService(LocationManager::class.java) ?: return
        try {
            manager.removeUpdates(LocationListenerHolder.listener)
        } catch (_: Exception) {
        }
    }

    // Second names its callers use (first-commit names), session 3 tasksAL

    suspend fun waitForStop(timeoutMs: Long) = stopAllReveals(timeoutMs)
    // Second names its callers use (first-commit names)
    @JvmStatic
    fun resetState() = clearReveals()

    /**
     * Returns the same result as currentSettings.
     */
    @JvmStatic
    fun getShareState(): MapPrefs? = currentSettings()

    /**
     * highAccuracy only takes effect while this is true.
     */
    val fastMode get() = mapOpen
    // Second names its callers use (first-commit names), app/tasks M-Z
    val stateFlow: StateFlow<RevealState> get() = reporterStateFlow

}
