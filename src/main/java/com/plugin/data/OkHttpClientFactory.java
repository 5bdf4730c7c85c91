/*
 * No-argument Kotlin function with no state of its own. Its invoke returns whatever OkHttpClient
 * RetrofitClient.INSTANCE.buildClient produces.
 */
package com.plugin.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


import okhttp3.OkHttpClient;

final class OkHttpClientFactory extends Lambda implements Function0 {
   public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

   @Override
   public final OkHttpClient invoke() {
      return RetrofitClient.INSTANCE.buildClient();
   }

   public OkHttpClientFactory() {
      super(0);
   }
}
