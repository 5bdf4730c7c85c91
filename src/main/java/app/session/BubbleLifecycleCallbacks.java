package app.session;

import android.util.Log;
import app.bubble.BubbleManager;
import com.plugin.bubble.ChatBubbleService;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.plugin.PlugInApp;
import com.plugin.data.SocketManager;

public final class BubbleLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Started but not yet stopped activities; above zero means foreground.
     */
    public int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        updateBubblePresence();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Clamped so an unmatched stop cannot leave the count negative and hide a later start.
        if (startedCount < 0) {
            startedCount = 0;
        }
        updateBubblePresence();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public void updateBubblePresence() {
        boolean inForeground = startedCount > 0;
        // Acts only on a foreground/background change; PlugInApp.initialized holds the last state
        // applied.
        if (inForeground == PlugInApp.initialized) return;

        PlugInApp.initialized = inForeground;
        SocketManager.INSTANCE.setPresence(inForeground);

        try {
            Handler h = BubbleManager.mainHandler;
            Runnable task = BubbleManager.checkTask;

            // Cancelling first keeps at most one check queued; going to background delays it 600
            // ms, and returning within that time cancels it.
            h.removeCallbacks(task);
            if (inForeground) {
                BubbleManager.lastActiveTime = 0;
                ChatBubbleService.dismiss();
            } else {
                h.postDelayed(task, 600L);
            }
        } catch (Exception e) {
            // Errors are logged, not thrown; presence has already been updated by this point.
            Log.w("Bubble", "bubble hook failed: " + e.getMessage());
        }
    }
}
