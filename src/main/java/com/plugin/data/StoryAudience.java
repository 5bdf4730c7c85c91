/*
 * Story audience choices, each tied to the lowercase string used on the wire. fromWire maps
 * incoming text back to a value, ignoring surrounding whitespace and case. It falls back to PLUGS
 * for null or unknown input, so it never returns null.
 */
package com.plugin.data;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.StringsKt;

import kotlin.enums.EnumEntriesKt;

import java.util.Locale;
import java.util.Objects;

public enum StoryAudience {
   PLUGS("plugs"),
   CLOSE("close"),
   CUSTOM("custom");

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
   public static final Companion Companion = new Companion(null);

   /** The companion's fromWire, under the name Kotlin callers use (StoryAudience.fromWire(wire)). */
   public static StoryAudience fromWire(String wireValue) {
      return Companion.fromWire(wireValue);
   }
   private final String wire;

   StoryAudience(String wire) {
      this.wire = wire;
   }

   public static EnumEntries getEntries() {
      return entries;
   }

   public final String getWire() {
      return this.wire;
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {}

      /** Audience whose wire value matches the trimmed, lower-cased input; PLUGS otherwise. */
      public final StoryAudience fromWire(String wireValue) {
         Object match;
         StoryAudience[] values = StoryAudience.values();
         int length = values.length;
         int i = 0;
         while (true) {
            // match is reset on every pass and reused: it first holds the normalized input string,
            // then the matching audience.
            match = null;
            if (i >= length) {
               break;
            }
            StoryAudience audience = values[i];
            String wire = audience.getWire();
            if (wireValue != null) {
               String trim = StringsKt.trim(wireValue).toString();
               if (trim != null) {
                  // Locale.ROOT keeps lowercasing independent of the device locale, so input such
                  // as "CLOSE" still maps to close under a Turkish locale.
                  match = trim.toLowerCase(Locale.ROOT);
               }
            }
            // A null input leaves match null, and a null match never equals any wire value. For
            // example, " Close " becomes close and returns CLOSE.
            if (Objects.equals(wire, match)) {
               match = audience;
               break;
            }
            i++;
         }
         // Reached with match null when no value matched; null input ends up here too.
         if (match == null) {
            match = StoryAudience.PLUGS;
         }
         return (StoryAudience) match;
      }
   }
}
