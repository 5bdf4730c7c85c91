/*
 * Turns a failed Retrofit response from the stories API into a flat value: the HTTP status plus
 * optional server fields. Companion.of reads the error body once and tries to parse it as a JSON
 * object. From it, of picks out code, error, viewer_id, id, and limit or max. Any read or parse
 * failure only leaves those fields null, so the status is always filled in.
 */
package com.plugin.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public final class StoryApiError {

   public static final Companion Companion = new Companion(null);

   /** The companion's of, under the name Kotlin callers use (StoryApiError.of(response)). */
   public static StoryApiError of(Response<?> response) {
      return Companion.of(response);
   }
   /** HTTP status from response.code(). */
   private final int status;
   /** Server-returned `code` field; null if absent or blank. */
   private final String code;
   /** Server-returned `error` field; null if absent or blank. */
   private final String message;
   /** Server-returned `viewer_id`, when positive. */
   private final Integer viewerId;
   /** Server-returned `id`, when positive. */
   private final Integer id;
   /** Server-returned `limit`, or `max` when `limit` is absent. */
   private final Integer limit;

   public StoryApiError(int status, String code, String message, Integer viewerId, Integer id, Integer limit) {
      this.status = status;
      this.code = code;
      this.message = message;
      this.viewerId = viewerId;
      this.id = id;
      this.limit = limit;
   }

   public final String getCode() {
      return this.code;
   }

   public final Integer getId() {
      return this.id;
   }

   public final Integer getLimit() {
      return this.limit;
   }

   public final String getMessage() {
      return this.message;
   }

   public final int getStatus() {
      return this.status;
   }

   public final Integer getViewerId() {
      return this.viewerId;
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {}

      /** Positive int under the key, or null when absent, null or not positive. */
      private static final Integer parseOptionalInt(JSONObject json, String key) {
         Integer result;
         // A missing key, an explicit JSON null, or no parsed body at all gives null without
         // calling optInt.
         if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
         }
         // optInt falls back to 0 for values it cannot read as a number, and the positive check
         // then turns 0 into null. So 7 or "7" gives 7, while 0, -3 or "abc" give null.
         Integer value = json.optInt(key, 0);
         if (value.intValue() > 0) {
            result = value;
         } else {
            result = null;
         }
         return result;
      }

      public final StoryApiError of(Response<?> response) {
         String raw = null;
         // Reading can fail, for example with IOException or on a body that was already consumed.
         // In either case raw stays null and parsing is skipped.
         try {
            ResponseBody responseBody = response.errorBody();
            if (responseBody != null) {
               raw = responseBody.string();
            }
         } catch (Exception ignored) {
         }
         JSONObject json = null;
         try {
            // A body that is not a JSON object, such as plain text, an HTML page or a JSON array,
            // leaves json null.
            if (raw != null && !StringsKt.isBlank(raw)) {
               json = new JSONObject(raw);
            }
         } catch (Exception ignored) {
         }
         int code = response.code();
         String message = null;
         // optString returns an empty string for a missing key, so blank values are turned back
         // into null here.
         String optString = json != null ? json.optString("code") : null;
         if (optString != null && StringsKt.isBlank(optString)) {
            optString = null;
         }
         String optString2 = json != null ? json.optString("error") : null;
         // Same rule for the error text: no JSON gives null, a blank error gives null, and
         // anything else is kept as is.
         if (optString2 == null || !StringsKt.isBlank(optString2)) {
            message = optString2;
         }
         Integer parseOptionalInt = parseOptionalInt(json, "viewer_id");
         Integer parseOptionalInt2 = parseOptionalInt(json, "id");
         Integer parseOptionalInt3 = parseOptionalInt(json, "limit");
         // limit takes priority over max. For example, {"limit":0,"max":5} gives 5, because 0
         // counts as absent.
         if (parseOptionalInt3 == null) {
            parseOptionalInt3 = parseOptionalInt(json, "max");
         }
         return new StoryApiError(code, optString, message, parseOptionalInt, parseOptionalInt2, parseOptionalInt3);
      }
   }
}
