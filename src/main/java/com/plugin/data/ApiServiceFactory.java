/*
 * Supplies an ApiService on demand: a no-argument Kotlin function whose invoke asks
 * RetrofitClient.INSTANCE.create to build the ApiService interface.
 */
package com.plugin.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class ApiServiceFactory extends Lambda implements Function0 {
   public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

   @Override
   public final ApiService invoke() {
      return RetrofitClient.INSTANCE.create(ApiService.class);
   }

   public ApiServiceFactory() {
      super(0);
   }
}
