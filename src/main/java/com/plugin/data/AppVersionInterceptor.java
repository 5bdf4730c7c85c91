/*
 * OkHttp interceptor that sets an X-App-Version header of 100 on every outgoing request, replacing
 * any value already present under that name.
 */
package com.plugin.data;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class AppVersionInterceptor implements Interceptor {
   @Override
   public final Response intercept(Chain chain) throws IOException {
      return chain.proceed(chain.request().newBuilder().header("X-App-Version", "100").build());
   }
}
