/*
 * Retrofit interface for map hazards. It lists hazards within a radius in kilometres of a lat/lng
 * point, fetches, moves or deletes one by id, reports a new one, and votes on one. Every method
 * suspends through a Continuation and returns the raw Response, leaving status checks to the
 * caller.
 */
package com.plugin.data;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HazardsApi {
    @GET("api/hazards")
    Object list(@Query("lat") double d, @Query("lng") double d2, @Query("radius_km") int i, Continuation<? super Response<HazardListResponse>> continuation);

    @PUT("api/hazards/{id}")
    Object move(@Path("id") int i, @Body HazardPoint hazardPoint, Continuation<? super Response<HazardResult>> continuation);

    @GET("api/hazards/{id}")
    Object one(@Path("id") int i, Continuation<? super Response<HazardResult>> continuation);

    /**
     * Deletion returns a loosely typed map rather than a hazard DTO.
     */
    @DELETE("api/hazards/{id}")
    Object remove(@Path("id") int i, Continuation<? super Response<Map<String, Object>>> continuation);

    @POST("api/hazards")
    Object report(@Body HazardReportRequest hazardReportRequest, Continuation<? super Response<HazardResult>> continuation);

    @POST("api/hazards/{id}/vote")
    Object vote(@Path("id") int i, @Body HazardVoteRequest hazardVoteRequest, Continuation<? super Response<HazardVoteResult>> continuation);
}
