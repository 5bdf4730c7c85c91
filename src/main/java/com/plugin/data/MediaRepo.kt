/*
 * Wraps the media service with a parser for its upload error bodies and two delete helpers. The
 * helpers differ in how failure surfaces: discard only logs it, while deleteMedia turns it into
 * false. None of these helpers throws.
 */
package com.plugin.data

import android.util.Log
import org.json.JSONObject
import retrofit2.Response

/** The media endpoints (chunked upload, views, delete) and their error bodies. */
object MediaRepo {
    private const val TAG = "MediaRepo"

    val api: MediaApi by lazy { RetrofitClient.create(MediaApi::class.java) }

    /** An upload error body: {error, code, received, max_bytes, viewer_id}; every field optional. */
    class MediaError(
        val code: String? = null,
        val message: String? = null,
        val received: Long? = null,
        val maxBytes: Long? = null,
        val viewerId: Int? = null,
    )

    /** Never null: a missing or unreadable body gives an empty error. Reading consumes the body. */
    fun errorOf(response: Response<*>): MediaError = try {
        val text = response.errorBody()?.string()
        if (text.isNullOrBlank()) MediaError() else {
            val o = JSONObject(text)
            MediaError(
                code = o.optString("code").takeIf { it.isNotEmpty() && !o.isNull("code") },
                message = o.optString("error").takeIf { it.isNotEmpty() && !o.isNull("error") },
                received = if (o.has("received") && !o.isNull("received")) o.optLong("received") else null,
                maxBytes = if (o.has("max_bytes") && !o.isNull("max_bytes")) o.optLong("max_bytes") else null,
                viewerId = if (o.has("viewer_id") && !o.isNull("viewer_id")) o.optInt("viewer_id") else null,
            )
        }
    } catch (e: Exception) {
        MediaError()
    }

    /** Deletes an upload that will not be used; failures are only logged. */
    suspend fun discard(mediaId: String) {
        try { api.delete(mediaId) } catch (e: Exception) { Log.w(TAG, "discard $mediaId failed", e) }
    }

    /** Deletes the media; true when the server confirmed it (or it was already gone). */
    suspend fun deleteMedia(mediaId: String): Boolean = try {
        val resp = api.delete(mediaId)
        // A 404 counts as deleted, because the media is gone either way.
        resp.isSuccessful || resp.code() == 404
    } catch (e: Exception) {
        // Network and other exceptions are logged and give false, the same as a refused delete.
        Log.w(TAG, "delete $mediaId failed", e)
        false
    }

    // Second names its callers use (first-commit names)
    @JvmName("getApiFn")
    fun getApi(): MediaApi = api
}
