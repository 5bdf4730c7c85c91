/*
 * Each invoke builds a new standalone OkHttpClient with a 10 s connect timeout, a 15 s read
 * timeout and a 20 s whole-call timeout, with no interceptors added.
 */
package com.plugin.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

final class RefreshClientFactory extends Lambda implements Function0 {
   public static final RefreshClientFactory INSTANCE = new RefreshClientFactory();

   @Override
   public final OkHttpClient invoke() {
      // callTimeout bounds the entire call, so it ends by 20 s even when connect and read each
      // stay within their own limits.
      return new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).callTimeout(20L, TimeUnit.SECONDS).build();
   }

   public RefreshClientFactory() {
      super(0);
   }
}
