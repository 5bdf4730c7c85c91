/*
 * Holds the route API, created on the first getApi call, and decodes error bodies from failed
 * route calls with a Gson instance of its own.
 */
package com.plugin.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;


import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class RouteRepo {

   public static final RouteRepo INSTANCE = new RouteRepo();
   private static final Lazy apiDelegate = LazyKt.lazy(RouteApiFactory.INSTANCE);
   /**
    * Maps snake_case JSON keys to camelCase fields, so a key like error_code fills a field named
    * errorCode.
    */
   private static final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
   public static final String PROFILE_CYCLING = "cycling";
   public static final String PROFILE_DRIVING = "driving";
   public static final String PROFILE_WALKING = "walking";
   public static final int MAX_POINTS = 10;
   public static final int MAX_STOPS = 8;

   private RouteRepo() {}

   /**
    * Returns null when the error body is absent, blank, unreadable or not parseable. string()
    * consumes the body, so only the first call on a response can see its content.
    */
   public final RouteApiError errorOf(Response<?> response) {
      try {
         ResponseBody responseBody = response.errorBody();
         String string = responseBody != null ? responseBody.string() : null;
         if (string != null && !StringsKt.isBlank(string)) {
            return gson.fromJson(string, RouteApiError.class);
         }
         return null;
      } catch (Exception e) {
         return null;
      }
   }

   public final RouteApi getApi() {
      return (RouteApi) apiDelegate.getValue();
   }
}
