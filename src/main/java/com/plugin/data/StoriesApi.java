/*
 * Retrofit declarations for the stories endpoints. Each is a suspend function returning the full
 * Response rather than only the body, so status codes and error bodies stay available.
 */
package com.plugin.data;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface StoriesApi {

   @GET("api/stories/close-friends")
   Object closeFriends(Continuation<? super Response<CloseFriendsResponse>> continuation);

   /**
    * {id} is filled from the int argument, so 12 gives DELETE api/stories/12.
    */
   @DELETE("api/stories/{id}")
   Object delete(@Path("id") int id, Continuation<? super Response<StoryOkResponse>> continuation);

   @GET("api/stories/feed")
   Object feed(Continuation<? super Response<StoryFeedResponse>> continuation);

   @GET("api/stories/mine")
   Object mine(Continuation<? super Response<MyStoriesResponse>> continuation);

   @POST("api/stories")
   Object post(@Body StoryPostRequest request, Continuation<? super Response<StoryPostResponse>> continuation);

   /**
    * Uses the same path as closeFriends, with a request body, and receives the same response type
    * back.
    */
   @PUT("api/stories/close-friends")
   Object setCloseFriends(@Body CloseFriendsRequest request, Continuation<? super Response<CloseFriendsResponse>> continuation);

   /**
    * Sends a body as well as the path id; for example, 12 posts to api/stories/12/view.
    */
   @POST("api/stories/{id}/view")
   Object view(@Path("id") int id, @Body StoryViewRequest request, Continuation<? super Response<StoryOkResponse>> continuation);
}
