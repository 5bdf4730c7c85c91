/*
 * Stores up to five pinned DM ids and five pinned group ids for each signed-in user. They are kept
 * as comma-separated strings in a private SharedPreferences file, keyed by kind plus user id, for
 * example dm_42. Every read goes through ids, which parses and cleans the stored string. pin and
 * unpin read that list, change it and write it back with apply, and this class keeps no cache of
 * its own. When no user is signed in, ids returns an empty list, pin reports FULL and unpin does
 * nothing.
 */
package com.plugin.data;


import kotlin.enums.EnumEntries;

import android.content.Context;
import android.content.SharedPreferences;


import kotlin.enums.EnumEntriesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Pinned DM and group chats, kept per signed-in account in SharedPreferences
 * (at most {@link #MAX} ids per kind).
 */
public final class PinnedChats {

   public static final PinnedChats INSTANCE = new PinnedChats();

   /**
    * Per-kind cap. It is applied when parsing, where extra stored ids are dropped, and again in
    * pin.
    */
   public static final int MAX = 5;

   public static final String FILE = "p7c_pinned_chats";

   private PinnedChats() {}

   public enum Kind {
      DM("dm"),
      GROUP("group");

      private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
      private final String key;

      Kind(String key) {
         this.key = key;
      }

      public static EnumEntries getEntries() {
         return entries;
      }

      public final String getKey$app_release() {
         return key;
      }
   }

   public enum PinResult {
      PINNED,
      ALREADY,
      /** Limit reached even after pruning ids missing from the caller's list, or no user is signed in. */
      FULL;

      private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

      public static EnumEntries getEntries() {
         return entries;
      }
   }

   /**
    * Always opens the same file through the application context, whatever Context the caller
    * passes.
    */
   private SharedPreferences prefs(Context ctx) {
      return ctx.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
   }

   /** null when no one is signed in — pinned ids are never shared across accounts. */
   private String key(Kind kind) {
      int uid = TokenManager.INSTANCE.getUserId();
      // Example: DM for user 42 gives dm_42. A user id of 0 or below counts as signed out and
      // gives null.
      return uid > 0 ? kind.getKey$app_release() + "_" + uid : null;
   }

   /** Pinned ids in pin order (oldest first). */
   public final List<Integer> ids(Context ctx, Kind kind) {
      String k = key(kind);
      if (k == null) return CollectionsKt.emptyList();
      return parse$app_release(prefs(ctx).getString(k, null));
   }

   public final List<Integer> parse$app_release(String raw) {
      // A missing key, for example after unpin removed the last pin, and a blank string both give
      // an empty list.
      if (raw == null || StringsKt.isBlank(raw)) return CollectionsKt.emptyList();
      Iterable parts = StringsKt.split(raw, new char[]{','}, false, 0);
      ArrayList out = new ArrayList();
      Iterator i = parts.iterator();
      while (i.hasNext()) {
         // Each piece is trimmed and parsed, and non-numbers, zero and negatives are skipped. For
         // example, " 3, x,-1,3,7" first collects [3, 3, 7].
         Integer number = StringsKt.toIntOrNull(StringsKt.trim((String) i.next()).toString());
         if (number != null && number.intValue() > 0) {
            out.add(Integer.valueOf(number.intValue()));
         }
      }
      // distinct keeps the first occurrence, so [3, 3, 7] becomes [3, 7]. take then keeps the five
      // oldest pins if more were stored.
      return CollectionsKt.take(CollectionsKt.distinct(out), MAX);
   }

   public final boolean isPinned(Context ctx, Kind kind, int id) {
      return ids(ctx, kind).contains(Integer.valueOf(id));
   }

   /**
    * Pin a chat. When the limit is reached, ids missing from the
    * caller-supplied collection are pruned before declaring the limit
    * reached.
    */
   public final PinResult pin(Context ctx, Kind kind, int id, Collection<Integer> present) {
      String k = key(kind);
      if (k == null) return PinResult.FULL;
      // Works on the cleaned list, so the write below also persists the cleanup of any bad or
      // duplicate entries.
      List pins = CollectionsKt.toMutableList(ids(ctx, kind));
      if (pins.contains(Integer.valueOf(id))) return PinResult.ALREADY;
      // Pruning happens only at the limit. With pins [1,2,3,4,5] and present {2,5}, pins becomes
      // [2,5] and the new id fits. Pruned ids are gone from storage once the list is written.
      if (pins.size() >= MAX) {
         HashSet live = CollectionsKt.toHashSet(present);
         CollectionsKt.retainAll(pins, new KeepIdsFilter(live));
      }
      // Still five after pruning means every pin appears in present. Nothing is written, so the
      // prune is not saved either.
      if (pins.size() >= MAX) return PinResult.FULL;
      pins.add(Integer.valueOf(id));
      // The new id is appended last, keeping oldest-first order, and the list is stored as, for
      // example, 2,5,9.
      prefs(ctx).edit().putString(k, CollectionsKt.joinToString(pins, ",", "", "", -1, "...", null)).apply();
      return PinResult.PINNED;
   }

   public final void unpin(Context ctx, Kind kind, int id) {
      String k = key(kind);
      if (k == null) return;
      List<Integer> pins = ids(ctx, kind);
      // An id that is not pinned returns early without touching storage.
      if (!pins.contains(Integer.valueOf(id))) return;
      ArrayList kept = new ArrayList();
      Iterator i = pins.iterator();
      while (i.hasNext()) {
         Object e = i.next();
         if (((Number) e).intValue() != id) {
            kept.add(e);
         }
      }
      SharedPreferences.Editor edit = prefs(ctx).edit();
      // Removing the last pin deletes the key rather than storing an empty string.
      if (kept.isEmpty()) {
         edit.remove(k);
      } else {
         edit.putString(k, CollectionsKt.joinToString(kept, ",", "", "", -1, "...", null));
      }
      edit.apply();
   }
}
