/*
 * Kotlin one-argument predicate for retainAll. invoke boxes the id and checks whether it is in the
 * set given to the constructor, which is held by reference.
 */
package com.plugin.data;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


import java.util.HashSet;

/** Predicate that is true for ids contained in the given set. */
final class KeepIdsFilter extends Lambda implements Function1 {
   final HashSet<Integer> keep;

   public final Boolean invoke(int id) {
      return Boolean.valueOf(this.keep.contains(Integer.valueOf(id)));
   }

   @Override
   public Object invoke(Object value) {
      // Bridge for the untyped Function1 call. The argument must be a Number, or the cast throws
      // ClassCastException.
      return invoke(((Number) value).intValue());
   }

   public KeepIdsFilter(HashSet<Integer> ids) {
      super(1);
      this.keep = ids;
   }
}
