/*
 * No-argument Kotlin function whose invoke builds a RouteApi through
 * RetrofitClient.INSTANCE.create, for use as a lazy initializer.
 */
package com.plugin.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class RouteApiFactory extends Lambda implements Function0 {
   public static final RouteApiFactory INSTANCE = new RouteApiFactory();

   @Override
   public final RouteApi invoke() {
      return RetrofitClient.INSTANCE.create(RouteApi.class);
   }

   public RouteApiFactory() {
      super(0);
   }
}
