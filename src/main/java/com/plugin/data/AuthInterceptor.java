/*
 * OkHttp interceptor that adds the stored access token as a Bearer Authorization header, reading
 * TokenManager again for each request.
 */
package com.plugin.data;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
   @Override
   public final Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      String accessToken = TokenManager.INSTANCE.getAccessToken();
      // A request that already has an Authorization header keeps it. With no token, the request
      // goes out unchanged.
      if (accessToken != null && request.header("Authorization") == null) {
         request = request.newBuilder().header("Authorization", "Bearer " + accessToken).build();
      }
      return chain.proceed(request);
   }
}
