/*
 * Holds the StoriesApi, which is created through StoriesApiFactory on the first getApi call and
 * reused afterwards.
 */
package com.plugin.data;

import kotlin.Lazy;
import kotlin.LazyKt;


public final class StoriesRepoApi {

   public static final StoriesRepoApi INSTANCE = new StoriesRepoApi();
   private static final Lazy apiDelegate = LazyKt.lazy(StoriesApiFactory.INSTANCE);

   private StoriesRepoApi() {}

   public final StoriesApi getApi() {
      return (StoriesApi) apiDelegate.getValue();
   }
}
