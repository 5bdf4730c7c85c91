package com.plugin.data;

import E0.G_2;

import H2.c_2;

import app.text.match.j_2;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

import app.tasks.B7;

public final class GroupRetentionRepo {
    /** 720 h = 30 d. */
    public static final int MAX_HOURS = 720;
    public static final GroupRetentionRepo INSTANCE = new GroupRetentionRepo();
    /**
     * getApi reads the API through this delegate, whose supplier creates it from RetrofitClient.
     */
    private static final c_2 apiDelegate = G_2.D(GroupRetentionRepo$api$2.INSTANCE);

    private GroupRetentionRepo() {
    }

    public final GroupRetentionApi getApi() {
        Object value = apiDelegate.getValue();
        return (GroupRetentionApi) value;
    }

    public final String errorCode(Response<?> r) {
        B7.o(r, "r");
        // Any failure, such as an unreadable body or invalid JSON, yields null. The error body can
        // be read only once per response.
        try {
            ResponseBody errorBody = r.errorBody();
            String body = errorBody != null ? errorBody.string() : null;
            if (body == null || j_2.Q(body)) {
                return null;
            }
            String codeStr = new JSONObject(body).optString("code");
            B7.l(codeStr);
            // A blank code is treated the same as a missing code.
            return j_2.Q(codeStr) ? null : codeStr;
        } catch (Exception e) {
            return null;
        }
    }

    /** A 404 carrying the "not_found" code. */
    public final boolean isNotMember(Response<?> r, String code) {
        B7.o(r, "r");
        return r.code() == 404 && B7.b(code, "not_found");
    }

    /** A 404 carrying any other code, or none. */
    public final boolean isUnsupported(Response<?> r, String code) {
        B7.o(r, "r");
        return r.code() == 404 && !B7.b(code, "not_found");
    }

    /**
     * Null, zero and negative hours all become null, so callers see a single "unset" value.
     */
    public final Integer normalize(Integer hours) {
        if (hours == null || hours.intValue() <= 0) {
            return null;
        }
        return hours;
    }
}
