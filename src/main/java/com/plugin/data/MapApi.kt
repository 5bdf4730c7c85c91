/*
 * Retrofit suspend calls for nearby people, the caller's own map entry, position reports and
 * location reveals. Each call returns a Retrofit Response, so callers must check the status and
 * body themselves, because HTTP error codes do not throw. Many delete calls, and the position
 * post, return a loose string-keyed map.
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

interface MapApi {
    /**
     * Both coordinates are optional, and Retrofit leaves a null query parameter out of the URL.
     */
    @GET("api/map/people")
    suspend fun people(
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null,
    ): Response<List<MapPerson>>

    @GET("api/users/online")
    suspend fun legacyOnline(): Response<List<UserDto>>

    @GET("api/map/me")
    suspend fun getMapMe(): Response<MapMeDto>

    @PUT("api/map/me")
    suspend fun putMapMe(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<MapMeDto>

    /**
     * Hits the same endpoint as putMapMe but sends a prebuilt OkHttp body as given, so the
     * converter is skipped.
     */
    @PUT("api/map/me")
    suspend fun putMapMeRaw(@Body body: okhttp3.RequestBody): Response<MapMeDto>

    @POST("api/users/location")
    suspend fun postLocation(@Body req: LocationFixRequest): Response<Map<String, @JvmSuppressWildcards Any?>>

    @DELETE("api/users/me/location")
    suspend fun deleteMyLocation(): Response<Map<String, @JvmSuppressWildcards Any?>>

    @POST("api/location/share")
    suspend fun startReveal(@Body body: RevealRequest): Response<RevealStartResult>

    @DELETE("api/location/share")
    suspend fun stopAllReveals(): Response<Map<String, @JvmSuppressWildcards Any?>>

    @DELETE("api/location/share/{viewerId}")
    suspend fun stopReveal(@Path("viewerId") viewerId: Int): Response<Map<String, @JvmSuppressWildcards Any?>>

    @GET("api/location/shares")
    suspend fun reveals(): Response<RevealSharesResponse>
}
