/*
 * Stores two per-user switches, delay-at-me and show-name, in a private preferences file. Each key
 * is suffixed with the current user id from TokenManager, so accounts on one device keep separate
 * values. Every accessor swallows exceptions: reads fall back to false and writes are dropped.
 */
package com.plugin.data;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class HazardPrefs {
    public static final int DELAY_S = 120;
    private static final String FILE = "gp_hazard_prefs";
    private static final String KEY_DELAY = "delay_at_me";
    private static final String KEY_NAME = "show_name";
    public static final HazardPrefs INSTANCE = new HazardPrefs();

    private HazardPrefs() {
    }

    // Settings are stored per signed-in user.
    private final String key(String base) {
        // For example, user id 15 gives "delay_at_me_15". The id is read on every call, so after
        // an account switch the next call sees that account's keys with no reload step.
        return base + '_' + TokenManager.INSTANCE.getUserId();
    }

    private final SharedPreferences prefs(Context ctx) {
        Context applicationContext = ctx.getApplicationContext();
        // Looks the file up again on each call rather than caching it in a field; mode 0 is
        // MODE_PRIVATE.
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(FILE, 0);
        return sharedPreferences;
    }

    /**
     * Returns false when the switch was never set for the current user or the lookup throws.
     */
    public final boolean delayAtMe(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            return prefs(ctx).getBoolean(key(KEY_DELAY), false);
        } catch (Exception e) {
            return false;
        }
    }

    public final void setDelayAtMe(Context ctx, boolean on) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            prefs(ctx).edit().putBoolean(key(KEY_DELAY), on).apply();
        } catch (Exception e) {
        }
    }

    public final void setShowName(Context ctx, boolean on) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            prefs(ctx).edit().putBoolean(key(KEY_NAME), on).apply();
        } catch (Exception e) {
        }
    }

    public final boolean showName(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            return prefs(ctx).getBoolean(key(KEY_NAME), false);
        } catch (Exception e) {
            return false;
        }
    }
}
