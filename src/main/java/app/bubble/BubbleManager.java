/*
 * Static state and checks that decide whether the chat bubble foreground service should start, and
 * that persist its enabled flag. startBubbleIfNeeded reads appContext, which must be assigned
 * elsewhere first, and runs a chain of early-return guards. checkTask is a TaskRunner with code 0,
 * which calls startBubbleIfNeeded and logs its failures. markActive stamps lastActiveTime, which
 * suppresses the start for two minutes afterwards.
 */
package app.bubble;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.plugin.PlugInApp;
import com.plugin.bubble.ChatBubbleService;
import com.plugin.data.TokenManager;

import app.prefs.BubblePrefs;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import android.util.Log;

//contains functions for bubble toggle

public abstract class BubbleManager {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static volatile Context appContext;

    /**
     * Elapsed-realtime milliseconds of the last markActive call; 0 means it was never called. The
     * field is volatile, so a write on one thread is visible to readers on another.
     */
    public static volatile long lastActiveTime;

    public static final TaskRunner checkTask = new TaskRunner(0);

    /**
     * Any exception from the settings query counts as no permission, which startBubbleIfNeeded
     * then records as missing.
     */
    public static boolean canDrawOverlays(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            return Settings.canDrawOverlays(ctx);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean wasRecentlyActive() {
        long t = lastActiveTime;
        if (t == 0) return false;
        long delta = SystemClock.elapsedRealtime() - t;
        // The window covers 0 through 120000 ms. If marked at 1000, a check at 121000 still counts
        // as active and one at 121001 does not; a negative delta also returns false.
        return (0 <= delta) && (delta < 120001);
    }

    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager serviceSystemService = (ActivityManager) context.getSystemService (ActivityManager.class);
            List appTasks = serviceSystemService != null ? serviceSystemService.getAppTasks() : null;

            if (appTasks == null) appTasks = CollectionsKt.emptyList();
            List appTaskList = appTasks;

            // getAppTasks lists this app's own tasks. A failure reading one task's info leaves
            // topActivity null, and that task is skipped. Any other failure makes the whole check
            // return false.
            if (!appTaskList.isEmpty()) {
                for (Object task : appTaskList ) {
                    ActivityManager.AppTask appTask = (ActivityManager.AppTask)task;

                    ComponentName topActivity = null;
                    try {
                        ActivityManager.RecentTaskInfo mtfTaskInfo = appTask.getTaskInfo();

                        if (mtfTaskInfo != null) {
                            topActivity = mtfTaskInfo.topActivity;
                        }
                    } catch (Throwable ignored) {}

                    // A task whose top activity belongs to another package counts as foreground.
                    if (topActivity != null && !Intrinsics.areEqual(topActivity.getPackageName(), context.getPackageName())) {
                        return true;
                    }

                }
            }
        } catch (Throwable e) {
            return false;
        }

        return false;
    }

    public static void markActive() {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    public static void saveBubbleEnabled(Context context, boolean enabled) {
        SharedPreferences createDeviceProtectedStorageContext = null;
        try {
            Context applicationContext = context.getApplicationContext();
            // Mode 0 opens a private preferences file. If the context or file can't be obtained,
            // nothing is written, but disabling still dismisses the service below.
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("p6_bubble_prefs", 0);
            createDeviceProtectedStorageContext = sharedPreferences;
        } catch (Exception unused) {
        }
        try {
            SharedPreferences.Editor editor = null;
            SharedPreferences.Editor edit = createDeviceProtectedStorageContext != null ? createDeviceProtectedStorageContext.edit() : null;
            if (edit != null) {
                editor = edit;
            }
            if (editor != null) {
                editor.putBoolean("enabled", enabled);
                // Turning the bubble on also resets permission_missing to false. apply() writes
                // the change asynchronously.
                if (enabled) {
                    editor.putBoolean("permission_missing", false);
                }
                editor.apply();
            }
        } catch (Exception unused2) {
        }
        // Disabling stops the service directly on the main thread; from any other thread it posts
        // the same stop to the main handler instead.
        if (!enabled) {
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                ChatBubbleService.dismiss();
            } else {
                mainHandler.post(ChatBubbleService::dismiss);
            }
        }
    }

    public static void startBubbleIfNeeded() {
        Context context = appContext;
        if (context == null ) return;
        // Each guard returns without starting anything. A lacking overlay permission is the one
        // case that records something first, through BubblePrefs.markPermissionMissing.
        if (PlugInApp.initialized)  return;
        if (!BubblePrefs.isEnabled(context)) return;
        if (!TokenManager.INSTANCE.isLoggedIn()) return;
        if (!canDrawOverlays(context)) {
            BubblePrefs.markPermissionMissing(context);
            return;
        }
        try {
            // If the power service lookup throws or yields null, this check is skipped and startup
            // continues; only a known non-interactive screen stops it.
            Object systemService = context.getSystemService(PowerManager.class);
            PowerManager powerManager = (PowerManager) (systemService instanceof PowerManager ? systemService : null);
            if (powerManager != null && !powerManager.isInteractive()) return;
        } catch (Exception unused2) {

        }
        if (wasRecentlyActive()) return;
        if (isAppInForeground(context)) return;
        try {
            Intent intent = new Intent(context, ChatBubbleService.class);
            // startForegroundService failures are logged rather than thrown, so callers such as
            // checkTask see a normal return.
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception ex) {
            Log.w("Bubble", "bubble not started: " + ex.getMessage());
        }
    }


    // Second names its callers use (first-commit names)
    public static void setEnabled(Context context, boolean enabled) {
        saveBubbleEnabled(context, enabled);
    }
}
