/*
 * Builds the Retrofit instance. The base URL is passed through HostOverride.url, the OkHttp client
 * comes from RetrofitClient.getOkHttp, and bodies are converted with RetrofitClient.gson.
 */
package com.plugin.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final class RetrofitFactory extends Lambda implements Function0 {
   public static final RetrofitFactory INSTANCE = new RetrofitFactory();

   @Override
   public final Retrofit invoke() {
      return new Retrofit.Builder().baseUrl(HostOverride.url("https://www.app-backend.example/")).client(RetrofitClient.INSTANCE.getOkHttp()).addConverterFactory(GsonConverterFactory.create(RetrofitClient.gson)).build();
   }

   public RetrofitFactory() {
      super(0);
   }
}
