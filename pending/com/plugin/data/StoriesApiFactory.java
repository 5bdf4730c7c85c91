package com.plugin.data;

import functions.ActionFunction;

import runtime.ActionLambda;

final class StoriesApiFactory extends ActionLambda implements ActionFunction {
   public static final StoriesApiFactory INSTANCE = new StoriesApiFactory();

   @Override
   public final StoriesApi invoke() {
      // Builds StoriesApi through the shared RetrofitClient.
      return RetrofitClient.INSTANCE.create(StoriesApi.class);
   }

   public StoriesApiFactory() {
      super(0);
   }
}
