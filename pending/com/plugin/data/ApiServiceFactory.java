package com.plugin.data;

import functions.ActionFunction;

import runtime.ActionLambda;

/**
 * Builds ApiService through the shared RetrofitClient.
 */
final class ApiServiceFactory extends ActionLambda implements ActionFunction {
   public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

   @Override
   public final ApiService invoke() {
      return RetrofitClient.INSTANCE.create(ApiService.class);
   }

   public ApiServiceFactory() {
      super(0);
   }
}
