package com.plugin.data;

import functions.ActionFunction;

import runtime.ActionLambda;

final class RouteApiFactory extends ActionLambda implements ActionFunction {
   public static final RouteApiFactory INSTANCE = new RouteApiFactory();

   @Override
   public final RouteApi invoke() {
      return RetrofitClient.INSTANCE.create(RouteApi.class);
   }

   public RouteApiFactory() {
      super(0);
   }
}
