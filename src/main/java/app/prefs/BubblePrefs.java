/*
 * Opens the bubble preference file through the application context and reads or writes single
 * keys. Every method treats a file that can't be opened as a reason to return the default and skip
 * the write. The position is stored unchecked and clamped only when read.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads of the chat bubble's preference file p6_bubble_prefs (BubbleManager.saveBubbleEnabled
 * writes "enabled"): the switch, the missing-overlay-permission flag and the saved edge position.
 */
public final class BubblePrefs {
    public static final String FILE = "p6_bubble_prefs";

    private BubblePrefs() {
    }

    /**
     * Null when the file can't be opened.
     */
    public static SharedPreferences getPrefs(Context context) {
        try {
            // The application context keeps the returned preferences from holding on to a
            // short-lived activity or service.
            return context.getApplicationContext().getSharedPreferences(FILE, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEnabled(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key and an unopened file both read as off.
        return prefs != null && prefs.getBoolean("enabled", false);
    }

    /**
     * Recorded when the bubble should start but may not draw over other apps; About reads it.
     */
    public static void markPermissionMissing(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            // apply() writes in the background, so the call returns before the flag is on disk.
            prefs.edit().putBoolean("permission_missing", true).apply();
        }
    }

    /**
     * The bubble's height as a share of the free height, 0 at the top and 1 at the bottom.
     */
    public static float readYFraction(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // 0.3 is used both when the key is missing and when the file can't be opened.
        float f = prefs != null ? prefs.getFloat("y_fraction", 0.3f) : 0.3f;
        // Clamps to 0..1 because savePosition stores whatever it gets: a saved 1.4 reads as 1, and
        // -0.2 reads as 0.
        return Math.max(0f, Math.min(1f, f));
    }

    /**
     * Saved when a drag ends, so the next bubble comes back on the same side and height.
     */
    public static void savePosition(Context context, boolean sideRight, float yFraction) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            // Both keys go in one edit, so side and height are committed together.
            prefs.edit().putBoolean("side_right", sideRight).putFloat("y_fraction", yFraction).apply();
        }
    }
}
