/*
 * No-argument Kotlin function whose invoke builds a StoriesApi through
 * RetrofitClient.INSTANCE.create.
 */
package com.plugin.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class StoriesApiFactory extends Lambda implements Function0 {
   public static final StoriesApiFactory INSTANCE = new StoriesApiFactory();

   @Override
   public final StoriesApi invoke() {
      return RetrofitClient.INSTANCE.create(StoriesApi.class);
   }

   public StoriesApiFactory() {
      super(0);
   }
}
