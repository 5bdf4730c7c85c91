/*
 * OkHttp interceptor that passes each request through. When the status is 426, it notifies
 * RetrofitClient before returning the same response to the caller.
 */
package com.plugin.data;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class UpgradeInterceptor implements Interceptor {
   @Override
   public final Response intercept(Chain chain) throws IOException {
      Response proceed = chain.proceed(chain.request());
      if (proceed.code() == 426) {
         RetrofitClient.INSTANCE.onUpgradeRequired(proceed);
      }
      return proceed;
   }
}
