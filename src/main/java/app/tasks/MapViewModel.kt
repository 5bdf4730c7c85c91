package app.tasks

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.plugin.data.MapMeDto
import com.plugin.data.MapPerson
import com.plugin.data.MapRepo
import com.plugin.data.RetrofitClient
import com.plugin.data.UserDto
import app.backup.UserRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.location.LocationReporter
import org.osmdroid.util.GeoPoint
import retrofit2.Response

// Runs a Retrofit call and returns null instead of throwing when the call fails with an exception.
// An unsuccessful response is still returned as it is.
private suspend fun <T> apiCall(request: suspend () -> Response<T>?): Response<T>? {
    // Any exception thrown by the call, including coroutine cancellation, comes back as null, so
    // callers can't tell a failure from no response.
    return try { request() } catch (e: Exception) { null }
}

class MapViewModel : ViewModel() {

    internal val api = RetrofitClient.instance
    private val mapApi = MapRepo.api

    /** Where the map data comes from: LOADED once the map settings arrive,
     * LEGACY when the people endpoint answers 404. */
    private val _dataSource = MutableStateFlow(DataSource.UNKNOWN)
    val dataSourceFlow: StateFlow<DataSource?> = _dataSource.asStateFlow()
    /**
     * Legacy mode never ends on its own; only a later setMe switches the source back to LOADED.
     */
    fun isLegacyMode(): Boolean = _dataSource.value == DataSource.LEGACY

    /** People with a known position currently shown on the map. */
    private val _people = MutableStateFlow<List<MapPerson>>(emptyList())
    val peopleFlow: StateFlow<List<MapPerson>?> = _people.asStateFlow()

    private val _personDetail = MutableStateFlow<MapPerson?>(null)
    val personDetailFlow: StateFlow<MapPerson?> = _personDetail.asStateFlow()

    /** Latest map settings of the current user. */
    private val _me = MutableStateFlow<MapMeDto?>(null)
    val meFlow: StateFlow<MapMeDto?> = _me.asStateFlow()
    /**
     * Legacy mode always allows viewing; otherwise settings must be loaded, enabled and carry
     * canViewMap == 1, so null settings mean false.
     */
    fun canViewMap(): Boolean {
        if (isLegacyMode()) return true
        val m = _me.value
        return m?.enabled == true && m.canViewMap == 1
    }

    /** The pending refresh, replaced by every new request. */
    private var pollJob: Job? = null

    /** Whether the loading warning is shown; a forced refresh keeps it visible until its load finishes. */
    private val _showWarning = MutableStateFlow(false)
    val showWarningFlow: StateFlow<Boolean?> = _showWarning.asStateFlow()

    /**
     * Zero, or any time already past, means no retry-after wait is pending.
     */
    private var nextPollAtElapsedMs: Long = 0L
    internal var warningPending: Boolean = false

    /**
     * With no replay, events emitted while nothing is collecting are lost; up to 8 can wait for a
     * slow collector.
     */
    val refreshEvents = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 8
    )
    val refreshEventsFlow = _refreshEvents.asSharedFlow()

    private var pollingActive = false

    internal var pendingForcedRefresh = false

    /**
     * While a load is in flight, removed people are recorded here so the loaded list
     * doesn't bring their markers back.
     */
    internal var captureRemovals = false
    private val removedDuringLoad = HashSet<Int>()

    /** The outcome of the last map settings fetch; MapMeLoader sets it (before init, which starts the fetch). */
    @JvmField
    val loadStatus = LoadStatusState()

    init {
        loadMapMe()
        observePeople()
    }

    /**
     * Loads the people list, falling back to the legacy endpoint, and applies it if the user
     * can view the map. When [force] is set, the loading warning is hidden afterwards.
     */
    internal suspend fun loadPeople(force: Boolean) {
        try {
            // Start a fresh record of removals for this load
            removedDuringLoad.clear()

            var people: List<MapPerson>? = null

            if (!isLegacyMode()) {
                val loc = LocationReporter.locationStateFlow.value
                // Rounded to 4 decimals (about 11 meters).
                val lat = loc?.let { Math.rint(it.latitude * 10000.0) / 10000.0 }
                val lon = loc?.let { Math.rint(it.longitude * 10000.0) / 10000.0 }
                val response = apiCall { mapApi.people(lat, lon) }
                if (response != null) {
                    if (response.isSuccessful) {
                        people = response.body().orEmpty()
                    } else if (response.code() == 429) {
                        // Rate limited: don't poll again before the server's retry-after
                        // (1 to 120 seconds, 5 when the server gives none).
                        val wait = MapRepo.errorOf(response)?.retryAfterS ?: 5
                        // elapsedRealtime is not affected by wall-clock changes. Example:
                        // retryAfterS 300 is capped to 120, so no poll for 120000 ms.
                        nextPollAtElapsedMs = SystemClock.elapsedRealtime() + 1000L * wait.coerceIn(1, 120)
                    } else if (response.code() == 404) {
                        // The legacy branch below runs in this same call, so a 404 still yields
                        // people without waiting for another poll.
                        _dataSource.value = DataSource.LEGACY
                    }
                }
            }

            if (isLegacyMode()) {
                val resp = apiCall { mapApi.legacyOnline() }
                if (resp?.isSuccessful == true) {
                    people = resp.body().orEmpty().map { legacy ->
                        MapPerson.fromLegacy(legacy)
                    }
                }
            }

            // Null means every request failed or was rate limited, and the current list is kept. A
            // successful empty body clears it.
            val resolved = people
            if (resolved != null && canViewMap()) {
                // Apply everyone with a position who wasn't removed while this load was in flight.
                val removed = HashSet(removedDuringLoad)
                _people.value = resolved.filter { it.hasPosition && it.id !in removed }
            }
        } finally {
            // Runs on success, failure and cancellation alike.
            captureRemovals = false

            // Don't let loading=false hide a newer forced warning.
            if (force && !pendingForcedRefresh) _showWarning.value = false
        }

        // If a request came in mid-flight, possibly
        // requesting a warning that now needs to be shown.
        if (warningPending || pendingForcedRefresh) {
            warningPending = false
            // Only reached when the load finishes without throwing. It passes on whether a forced
            // request is still pending.
            schedulePoll(0L, pendingForcedRefresh)
        }
    }

    /**
     * Applies the current user's map settings: marks the data source as loaded, hands the
     * settings to LocationReporter, requests a refresh when the map was just enabled and
     * clears the people when it is disabled.
     */
    fun setMe(dto: MapMeDto) {
        // False before any settings arrive, so the first enabled settings also trigger a load.
        val wasEnabled = _me.value?.enabled == true
        _me.value = dto
        // Overrides LEGACY as well, so the people endpoint is tried again on the next load.
        _dataSource.value = DataSource.LOADED
        LocationReporter.applySettings(dto)

        if (dto.enabled && !wasEnabled) {
            schedulePoll(0L)
        }
        // Any load that finishes later won't refill the list, because canViewMap() is then false.
        if (!dto.enabled) _people.value = emptyList()
    }

    fun observePeople() {
        viewModelScope.launch { MeLoader(this@MapViewModel) }
    }

    fun loadMapMe() {
        viewModelScope.launch { MapMeLoader(this@MapViewModel) }
    }

    fun updatePerson(userId: Int, update: (MapPerson) -> MapPerson) {
        val list = _people.value
        // An unknown id leaves the flow untouched instead of emitting a copied list.
        if (list.none { it.id == userId }) return
        _people.value = list.map { p -> if (p.id == userId) update(p) else p }
    }

    /** Removes a person's marker; while a load is in flight the removal is also recorded. */
    fun removePerson(userId: Int) {
        // Recorded even when the id isn't in the current list, since the load in flight may still
        // return that person.
        if (captureRemovals) removedDuringLoad.add(userId)
        val list = _people.value
        if (list.none { it.id == userId }) return
        _people.value = list.filter { it.id != userId }
    }

    /**
     * Request a refresh of the map positions, replacing any pending one.
     *
     * Returns immediately; the load runs later, after any retry-after wait.
     *
     * @param minimalDelay minimum delay in milliseconds before loading
     * @param forced If true, shows the loading warning when no retry-after wait is pending.
     */
    fun schedulePoll(minimalDelay: Long = 1_200L, forced: Boolean = false) {
        // Nothing will be loaded; only hide the warning of a forced request.
        if (!canViewMap()) {
            if (forced) {
                _showWarning.value = false
            }
            return
        }

        val now = SystemClock.elapsedRealtime()
        // Negative or zero when no retry-after wait is pending. A positive value is passed on to
        // the refresh coroutine.
        val until = nextPollAtElapsedMs - now

        if (forced && until <= 0L) {
            // Show the warning only when no retry-after wait is pending.
            _showWarning.value = true
            pendingForcedRefresh = true
        }

        // Cancelling an in-flight load still runs its finally block.
        pollJob?.cancel()
        pollJob = viewModelScope.launch { throttledRefreshCoroutine(minimalDelay, until, this@MapViewModel) }
    }

    /** The camera (center, zoom) MapFragment keeps across view rebuilds. */
    @JvmField
    var savedCamera: Pair<GeoPoint, Double>? = null

    /** Whether MapFragment has centered the map on the user's fix. */
    @JvmField
    var centeredOnUser = false

    /** updatePerson under the name a socket "location_update" (MapUpdateHandler kind 2) calls, with a PositionUpdate. */
    fun updatePosition(userId: Int, update: (MapPerson) -> MapPerson) = updatePerson(userId, update)

    /* The names the map's toolbar, audience dialog and socket handlers use (MapToolbarClickListener, MapFragmentAction, MapUpdateHandler). */

    /** meFlow. */
    @JvmField
    val mapMeState: StateFlow<MapMeDto?> = meFlow

    /** The signed-in user as UserRepository holds it; refreshProfile fetches it again. */
    @JvmField
    val userState: StateFlow<UserDto?> = UserRepository.userFlow

    /** showWarningFlow: a forced refresh is still loading, and the toolbar's refresh waits for it. */
    @JvmField
    val refreshingState: StateFlow<Boolean?> = showWarningFlow

    /** loadMapMe: the map settings fetched again. */
    fun refreshMapState() {
        loadMapMe()
    }

    /** Fetches the signed-in user again into userState; a failed fetch keeps the one held. */
    fun refreshProfile() {
        viewModelScope.launch { UserRepository.fetchUser() }
    }

    /**
     * The user's rights changed (socket "rights_updated"): the pending refresh, any retry-after
     * wait and the people shown are dropped and the map settings fetched again, so the refresh
     * that follows starts from the new rights.
     */
    fun reset() {
        pollJob?.cancel()
        pollJob = null
        nextPollAtElapsedMs = 0L
        _people.value = emptyList()
        loadMapMe()
    }

    /** The person stopped sharing their location with this user (socket "location_share_stopped"): their pin no longer reveals them. */
    fun clearRequest(userId: Int) = updatePerson(userId) { it.copy(revealingToMe = 0) }

    // Second names its callers use (first-commit names)
    fun observeMe() = loadMapMe()
    // Second names its callers use (first-commit names), app/tasks M-Z
    internal var trackRemovedIds: Boolean
        get() = captureRemovals
        set(value) { captureRemovals = value }

    internal var pollPending: Boolean
        get() = warningPending
        set(value) { warningPending = value }

    internal var forcedRefresh: Boolean
        get() = pendingForcedRefresh
        set(value) { pendingForcedRefresh = value }

    fun applyMapMe(dto: MapMeDto) = setMe(dto)

    // Second names its callers use (first-commit names), session 4
    private val _refreshEvents: MutableSharedFlow<Any>
        get() = refreshEvents
}
