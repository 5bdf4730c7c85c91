/*
 * Bundles the map service with helpers that read its error bodies through the shared Gson. It also
 * builds request bodies by hand where a null must reach the server.
 */
package com.plugin.data

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response

/** The map endpoints and their error bodies ({error, code, field, retry_after_s}). */
object MapRepo {
    val api: MapApi by lazy { RetrofitClient.create(MapApi::class.java) }

    /** Null for no body, a blank one or one that does not parse; reading consumes the body. */
    fun errorOf(response: Response<*>): MapApiError? = try {
        response.errorBody()?.string()?.takeIf { it.isNotBlank() }?.let { RetrofitClient.gson.fromJson(it, MapApiError::class.java) }
    } catch (e: Exception) {
        null
    }

    /** The server's error text, or [fallback]. */
    fun messageOf(response: Response<*>, fallback: String): String =
        errorOf(response)?.error?.takeIf { it.isNotBlank() } ?: fallback

    /** A JSON body that keeps null values as explicit nulls (Gson would drop them). */
    fun jsonBody(vararg pairs: Pair<String, Any?>): RequestBody {
        val o = JSONObject()
        // A Kotlin null becomes JSONObject.NULL, because JSONObject.put with null removes the key.
        // For example, ("note" to null) sends {"note":null}.
        for ((k, v) in pairs) o.put(k, v ?: JSONObject.NULL)
        return o.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    // Second names its callers use (first-commit names)
    @JvmName("getApiFn")
    fun getApi(): MapApi = api
}
