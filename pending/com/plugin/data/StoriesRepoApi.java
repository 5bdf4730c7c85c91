package com.plugin.data;

import support.LazyFactory;

import delegates.Lazy;

public final class StoriesRepoApi {

   public static final StoriesRepoApi INSTANCE = new StoriesRepoApi();
   /**
    * Holds the StoriesApi built by StoriesApiFactory; getApi() reads it from this delegate.
    */
   private static final Lazy apiDelegate = LazyFactory.create(StoriesApiFactory.INSTANCE);

   private StoriesRepoApi() {}

   public final StoriesApi getApi() {
      return (StoriesApi) apiDelegate.getValue();
   }
}
