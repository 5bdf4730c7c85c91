/*
 * Declares Retrofit suspend calls for media built around one string media id: create posts the
 * size and kind and gets back the id, a chunk size and a byte limit, and putChunk, complete,
 * status, viewed and delete then act on that id. Every call returns a Response, so callers check
 * the HTTP status themselves.
 */
package com.plugin.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import okhttp3.RequestBody

/**
 * Snap media chunked-upload endpoints.
 */
interface MediaApi {
    @POST("api/media")
    suspend fun create(@Body body: MediaCreateRequest): Response<MediaCreateResponse>

    /**
     * The offset goes in the query string while the raw RequestBody carries the chunk bytes.
     */
    @PUT("api/media/{id}/chunk")
    suspend fun putChunk(
        @Path("id") mediaId: String,
        @Query("offset") offset: Long,
        @Body chunk: RequestBody,
    ): Response<MediaChunkResponse>

    @POST("api/media/{id}/complete")
    suspend fun complete(@Path("id") mediaId: String): Response<MediaCompleteResponse>

    @GET("api/media/{id}/status")
    suspend fun status(@Path("id") mediaId: String): Response<MediaStatusResponse>

    /**
     * Reads a group's messages as snap metadata; a null beforeId drops that query parameter.
     */
    @GET("api/groups/{id}/messages")
    suspend fun groupSnapMeta(
        @Path("id") groupId: Int,
        @Query("limit") limit: Int = 50,
        @Query("before_id") beforeId: Long? = null,
    ): Response<List<SnapMetaDto>>

    @POST("api/media/{id}/viewed")
    suspend fun viewed(@Path("id") mediaId: String): Response<MediaViewedResponse>

    @DELETE("api/media/{id}")
    suspend fun delete(@Path("id") mediaId: String): Response<Unit>
}
