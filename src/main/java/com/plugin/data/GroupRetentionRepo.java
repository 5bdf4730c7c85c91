/*
 * Provides the lazily built retention API plus helpers for reading its responses. errorCode
 * extracts a "code" string from an error body, and the two 404 checks split not-found responses by
 * whether that code is "not_found". normalize maps missing or non-positive hour counts to null.
 */
package com.plugin.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;



import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;


public final class GroupRetentionRepo {
    /** 720 h = 30 d. */
    public static final int MAX_HOURS = 720;
    public static final GroupRetentionRepo INSTANCE = new GroupRetentionRepo();
    /**
     * The API is created on the first getApi call, not at class load; Kotlin's default lazy is
     * synchronized, so only one instance is ever built.
     */
    private static final Lazy apiDelegate = LazyKt.lazy(GroupRetentionRepo$api$2.INSTANCE);

    private GroupRetentionRepo() {
    }

    public final GroupRetentionApi getApi() {
        Object value = apiDelegate.getValue();
        return (GroupRetentionApi) value;
    }

    /**
     * An error body of {"code":"not_found"} yields "not_found". No body, a blank body, non-JSON
     * text, or a missing or blank code all give null, since optString returns "" for an absent
     * key. Reading the body consumes it, so call this once per response.
     */
    public static final String errorCode(Response<?> r) {
        Intrinsics.checkNotNullParameter(r, "r");
        try {
            ResponseBody errorBody = r.errorBody();
            String body = errorBody != null ? errorBody.string() : null;
            if (body == null || StringsKt.isBlank(body)) {
                return null;
            }
            String codeStr = new JSONObject(body).optString("code");
            Intrinsics.checkNotNull(codeStr);
            return StringsKt.isBlank(codeStr) ? null : codeStr;
        } catch (Exception e) {
            return null;
        }
    }

    /** A 404 carrying the "not_found" code. */
    public static final boolean isNotMember(Response<?> r, String code) {
        Intrinsics.checkNotNullParameter(r, "r");
        return r.code() == 404 && Intrinsics.areEqual(code, "not_found");
    }

    /** A 404 carrying any other code, or none. */
    public static final boolean isUnsupported(Response<?> r, String code) {
        Intrinsics.checkNotNullParameter(r, "r");
        return r.code() == 404 && !Intrinsics.areEqual(code, "not_found");
    }

    /**
     * For example, 0 or -3 become null and 48 stays 48; no upper bound against MAX_HOURS is
     * applied here.
     */
    public static final Integer normalize(Integer hours) {
        if (hours == null || hours.intValue() <= 0) {
            return null;
        }
        return hours;
    }
}
