package com.plugin.data;

import functions.ActionFunction;

import runtime.ActionLambda;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final class RetrofitFactory extends ActionLambda implements ActionFunction {
   public static final RetrofitFactory INSTANCE = new RetrofitFactory();

   @Override
   public final Retrofit invoke() {
      // Relative paths such as "api/route" resolve against this base URL, which Retrofit requires
      // to end in a slash.
      return new Retrofit.Builder().baseUrl("https://www.app-backend.example/").client(RetrofitClient.INSTANCE.getOkHttp()).addConverterFactory(GsonConverterFactory.create(RetrofitClient.gson)).build();
   }

   public RetrofitFactory() {
      super(0);
   }
}
