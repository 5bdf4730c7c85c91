/*
 * Retrofit endpoints for place search and reverse lookup, returned as Response so callers can
 * check status.
 */
package com.plugin.data

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface GeocodeApi {

    /**
     * Retrofit omits lat and lng when they are null.
     */
    @GET("api/geocode/search")
    suspend fun search(
        @Query("q") query: String,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null
    ): Response<GeoSearchResponse>

    @GET("api/geocode/reverse")
    suspend fun reverse(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): Response<GeoPlaceDto>
}
