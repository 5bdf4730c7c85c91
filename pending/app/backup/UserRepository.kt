package app.backup

import com.plugin.data.RetrofitClient
import com.plugin.data.UserDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The signed-in user's own profile (GET/PUT api/users/me), kept in memory for every screen that
 * shows it: a fetch or a patch that succeeds replaces the cached user, one that fails leaves it.
 */
object UserRepository {
    /** The cached user, null until the first successful fetch. */
    @JvmField
    val userState: MutableStateFlow<UserDto?> = MutableStateFlow(null)

    val userFlow: StateFlow<UserDto?> = userState

    @get:JvmName("cachedUserValue")
    val cachedUser: UserDto?
        get() = userState.value

    @JvmStatic
    fun getCachedUser(): UserDto? = userState.value

    @JvmStatic
    fun setCachedUser(user: UserDto?) {
        userState.value = user
    }

    /** Loads the user; null when the call fails or throws. */
    suspend fun fetchUser(): UserDto? = try {
        val resp = RetrofitClient.getInstance().getMe()
        val user = if (resp.isSuccessful) resp.body() else null
        if (user != null) userState.value = user
        user
    } catch (e: Exception) {
        null
    }

    /** Changes the given fields of the user; null when the call fails or throws. */
    suspend fun patchUser(fields: Map<String, Any?>): UserDto? = try {
        val resp = RetrofitClient.getInstance().patchMe(fields)
        val user = if (resp.isSuccessful) resp.body() else null
        if (user != null) userState.value = user
        user
    } catch (e: Exception) {
        null
    }
}
