/*
 * Retrofit interface that reads or replaces one group's retention setting. Both calls take the
 * group id in the path, suspend through a Continuation, and return the full Response wrapping the
 * retention DTO.
 */
package com.plugin.data;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface GroupRetentionApi {
    @GET("api/group-retention/{groupId}")
    Object get(@Path("groupId") int i, Continuation<? super Response<GroupRetentionDto>> continuation);

    @PUT("api/group-retention/{groupId}")
    Object put(@Path("groupId") int i, @Body GroupRetentionRequest groupRetentionRequest, Continuation<? super Response<GroupRetentionDto>> continuation);
}
