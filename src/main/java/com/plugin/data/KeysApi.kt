/*
 * Retrofit service for device public keys. getKeys keeps its body as raw JSON because the shape
 * varies, so callers must handle all three forms. putMyKey reports its outcome only through the
 * status.
 */
package com.plugin.data

import com.google.gson.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** Device public keys: one user's, several users' at once, and publishing this device's own. */
interface KeysApi {
    /** 404 when the user has published no key. */
    @GET("api/keys/{userId}")
    suspend fun getKey(@Path("userId") userId: Int): Response<DeviceKeyDto>

    /** ids comma-separated; the body is a bare array, {"keys": [...]} or a map by user id. */
    @GET("api/keys")
    suspend fun getKeys(@Query("ids") ids: String): Response<JsonElement>

    @PUT("api/keys/me")
    suspend fun putMyKey(@Body body: PublishKeyBody): Response<Unit>
}
