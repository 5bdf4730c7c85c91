/*
 * Keeps the signed-in user's record and map settings in two state flows, updated on each
 * successful request and read by screens as flows or snapshots. User requests return only the
 * parsed body or null. Map requests return the whole response so callers can inspect failures.
 * Both turn thrown errors into null.
 */
package app.backup

import com.plugin.data.MapMeDto
import com.plugin.data.MapRepo
import com.plugin.data.RetrofitClient
import com.plugin.data.UserDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.RequestBody
import retrofit2.Response

/**
 * The signed-in user's own record (api/users/me) and map settings (api/map/me), cached in state
 * flows that the settings screens and the map settings observe. Every successful fetch or save
 * replaces the cached value; a wipe sets both to null (ClearCacheAction).
 */
object UserRepository {
    @JvmField val userState = MutableStateFlow<UserDto?>(null)
    @JvmField val mapMeState = MutableStateFlow<MapMeDto?>(null)

    @JvmStatic val userFlow: StateFlow<UserDto?> get() = userState
    @JvmStatic val mapMeFlow: StateFlow<MapMeDto?> get() = mapMeState

    /**
     * Setting this writes the flow, so observers rebind; StateFlow skips a value equal to the
     * current one.
     */
    @JvmStatic var cachedUser: UserDto?
        get() = userState.value
        set(value) { userState.value = value }

    /** Fetches the user; null on failure, leaving the cache as it was. */
    @JvmStatic
    suspend fun fetchUser(): UserDto? = try {
        RetrofitClient.instance.getMe().takeIf { it.isSuccessful }?.body()?.also { userState.value = it }
    } catch (e: Exception) {
        null
    }

    /** Saves the given fields of the user; the server's updated user, or null on failure. */
    @JvmStatic
    suspend fun patchUser(fields: Map<String, Any?>): UserDto? = try {
        RetrofitClient.instance.patchMe(fields).takeIf { it.isSuccessful }?.body()?.also { userState.value = it }
    } catch (e: Exception) {
        null
    }

    /** The map settings response (null when the request failed to run). */
    @JvmStatic
    suspend fun fetchMapMe(): Response<MapMeDto>? = keepMapMe { MapRepo.api.getMapMe() }

    @JvmStatic
    suspend fun putMapMe(fields: Map<String, Any?>): Response<MapMeDto>? = keepMapMe { MapRepo.api.putMapMe(fields) }

    @JvmStatic
    suspend fun putMapMeRaw(body: RequestBody): Response<MapMeDto>? = keepMapMe { MapRepo.api.putMapMeRaw(body) }

    /**
     * Inline, so the lambdas can call the suspend API methods. A failed response is returned as is
     * and the cache is kept; only a thrown error gives null.
     */
    private inline fun keepMapMe(call: () -> Response<MapMeDto>): Response<MapMeDto>? = try {
        call().also { r -> if (r.isSuccessful) r.body()?.let { mapMeState.value = it } }
    } catch (e: Exception) {
        null
    }

    // Second names its callers use (first-commit names)
    @JvmName("getCachedUserFn")
    fun getCachedUser(): UserDto? = cachedUser
}
