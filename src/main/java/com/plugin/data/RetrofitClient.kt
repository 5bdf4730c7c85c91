/*
 * Holds the lazily built HTTP objects and the 401 handling. Clients from buildClient first rewrite
 * the host, then add the version, token and upgrade interceptors. A 401 reaches reauthenticate,
 * which runs refreshSession and replays the request once with the new token. Refreshes are
 * serialized by a Mutex and compare the refused token with the stored one, so several concurrent
 * 401s cause one refresh. A 426 ends in SocketManager.enterTerminal on the main thread.
 */
package com.plugin.data

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import retrofit2.Retrofit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException

/**
 * The shared HTTP side: one OkHttpClient (version header, bearer token, 426 watch), one Retrofit
 * on the app's base URL, and the token refresh on its own interceptor-free client.
 */
object RetrofitClient {
    private const val TAG = "RetrofitClient"

    /** Un-annotated camelCase fields travel as snake_case keys (senderId as sender_id). */
    @JvmField
    val gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    val okHttp: OkHttpClient by lazy { OkHttpClientFactory.INSTANCE.invoke() as OkHttpClient }

    private val retrofit: Retrofit by lazy { RetrofitFactory.INSTANCE.invoke() as Retrofit }

    private val refreshClient: OkHttpClient by lazy { RefreshClientFactory.INSTANCE.invoke() as OkHttpClient }

    /**
     * Same base URL and converters as retrofit, but the requests go over refreshClient rather than
     * the main client.
     */
    private val refreshApi: ApiService by lazy {
        retrofit.newBuilder().client(refreshClient).build().create(ApiService::class.java)
    }

    @get:JvmName("instanceApi")
    val instance: ApiService by lazy { ApiServiceFactory.INSTANCE.invoke() as ApiService }

    @JvmStatic
    fun getInstance(): ApiService = instance

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    fun buildClient(): OkHttpClient = HostOverride.apply(OkHttpClient.Builder())
        .addInterceptor(AppVersionInterceptor())
        .addInterceptor(AuthInterceptor())
        .addInterceptor(UpgradeInterceptor())
        .authenticator { _, response -> reauthenticate(response) }
        .build()

    /** A 401: the call once more with a refreshed token; null hands the 401 on (a refused refresh ends the session). */
    private fun reauthenticate(response: Response): Request? {
        // The refused token comes from the request itself; a request that carried no bearer token
        // is not retried.
        val failed = response.request.header("Authorization")?.removePrefix("Bearer ")
        // priorResponse is set when this request was already a retry, so a second 401 is handed on
        // instead of refreshing again.
        if (failed == null || response.priorResponse != null) return null
        // OkHttp calls the authenticator synchronously on its own thread, so the suspend refresh
        // is run with runBlocking.
        when (runBlocking { refreshSession(failed) }) {
            RefreshResult.Ok -> {}
            RefreshResult.Expired -> {
                SocketManager.onSessionExpired()
                return null
            }
            RefreshResult.Transient -> return null
        }
        // Reads the token the refresh just stored, or the one another caller stored meanwhile.
        val token = TokenManager.getAccessToken() ?: return null
        return response.request.newBuilder().header("Authorization", "Bearer $token").build()
    }

    /** Outcome of a refresh: new tokens stored, a failure worth retrying, or a session that is over. */
    sealed class RefreshResult {
        object Ok : RefreshResult()
        object Transient : RefreshResult()
        object Expired : RefreshResult()
    }

    private val refreshLock = Mutex()

    /**
     * Trades the stored refresh token for new tokens. [failed] is the access token the server
     * refused; when another caller has already replaced it, that refresh counts.
     */
    suspend fun refreshSession(failed: String): RefreshResult = refreshLock.withLock {
        val current = TokenManager.getAccessToken()
        // For example, two calls fail with token A at once. The first refreshes to B. The second
        // then finds B here and returns Ok without another network call.
        if (current != null && current != failed) return@withLock RefreshResult.Ok
        val refreshToken = TokenManager.getRefreshToken() ?: return@withLock RefreshResult.Expired
        val response = try {
            // Only IOException is caught; any other exception propagates to the caller.
            refreshApi.refresh(RefreshRequest(refreshToken))
        } catch (e: IOException) {
            Log.w(TAG, "refresh failed", e)
            return@withLock RefreshResult.Transient
        }
        val body = response.body()
        when {
            response.isSuccessful && body != null -> {
                TokenManager.saveAccessToken(body.accessToken)
                TokenManager.saveRefreshToken(body.refreshToken)
                RefreshResult.Ok
            }
            // 401 or 403 means the refresh token was refused. Any other status, such as a 500, is
            // treated as worth retrying.
            response.code() == 401 || response.code() == 403 -> RefreshResult.Expired
            else -> RefreshResult.Transient
        }
    }

    /** Called on the network thread for a 426; the state change is posted to the main thread. */
    fun onUpgradeRequired(response: Response) {
        val minVersion = try {
            // peekBody reads up to 4096 bytes without consuming the body, so the response stays
            // readable further down the chain. A missing, zero or unparseable minVersion gives
            // null.
            JSONObject(response.peekBody(4096L).string()).optLong("minVersion", 0L).takeIf { it > 0L }
        } catch (e: Exception) {
            null
        }
        // Posted because SocketManager changes its state on the main thread.
        Handler(Looper.getMainLooper()).post { runScheduled(minVersion) }
    }

    /** Main-thread half of [onUpgradeRequired]: the socket enters UpdateRequired. */
    @JvmStatic
    fun runScheduled(minVersion: Long?) {
        SocketManager.enterTerminal(ConnState.UpdateRequired(minVersion))
    }
}
