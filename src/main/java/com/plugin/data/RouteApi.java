/*
 * Retrofit route endpoint: a suspend POST to api/route with a RouteRequest JSON body, returning
 * the full Response.
 */
package com.plugin.data;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RouteApi {
   @POST("api/route")
   Object route(@Body RouteRequest request, Continuation<? super Response<RouteResponse>> continuation);
}
