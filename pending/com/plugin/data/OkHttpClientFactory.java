package com.plugin.data;

import functions.ActionFunction;

import runtime.ActionLambda;

import okhttp3.OkHttpClient;

final class OkHttpClientFactory extends ActionLambda implements ActionFunction {
   public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

   @Override
   public final OkHttpClient invoke() {
      // Delegates to RetrofitClient.buildClient, so the client settings live there.
      return RetrofitClient.INSTANCE.buildClient();
   }

   public OkHttpClientFactory() {
      super(0);
   }
}
