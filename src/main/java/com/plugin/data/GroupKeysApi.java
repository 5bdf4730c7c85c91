/*
 * Retrofit interface for a group's keys, with the group id filling the path. It can fetch the
 * wraps listed under keys/mine, or post a body of keys. Both calls suspend through a Continuation
 * and return the raw Response.
 */
package com.plugin.data;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GroupKeysApi {
    @GET("api/groups/{id}/keys/mine")
    Object mine(@Path("id") int i, Continuation<? super Response<List<GroupKeyWrapDto>>> continuation);

    @POST("api/groups/{id}/keys")
    Object postKeys(@Path("id") int i, @Body GroupKeysBody groupKeysBody, Continuation<? super Response<Unit>> continuation);
}
