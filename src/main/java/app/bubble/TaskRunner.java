/*
 * Runnable that carries an integer job code chosen at construction and runs the matching job in
 * run(). One class can therefore be posted for many unrelated jobs: the bubble start check, socket
 * connection, location reporting, voice, map layers and update prompts. It holds no state beyond
 * the code and works entirely through static fields and singletons of other classes.
 * BubbleManager.checkTask uses code 0.
 */
package app.bubble;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import app.location.FixSnapshot;
import app.location.LocationReporter;
import app.location.NetworkCallbackImpl;
import app.map.HazardsLayer;
import app.map.RouteLayer;
import app.media2.VoicePlayer;
import app.media2.VoiceSender;
import app.update.UpdateChecker;
import com.plugin.data.SocketManager;


import java.util.Iterator;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;

public final class TaskRunner implements Runnable {
    public final int taskId;

    public TaskRunner(int i) {
        this.taskId = i;
    }

    @Override
    public final void run() {
        switch (this.taskId) {

            case 0:
                    // Failures of the start check are logged, so they do not propagate out of
                    // run().
                    try {
                        BubbleManager.startBubbleIfNeeded();
                        return;
                    } catch (Exception ex) {
                        Log.w("Bubble", "bubble start check failed: " + ex.getMessage());
                        return;
                    }

            case 1:
                SocketManager.connect();
                return;

            case 2:
                    SocketManager.disconnect();
                    return;

            case 3:
                    int defaultKind = NetworkCallbackImpl.defaultKind;
                    LocationReporter locationReporter =
                            LocationReporter.INSTANCE;
                    // Nothing happens before the reporter has a context. A nonzero stopOwedUntil
                    // takes priority, and then only refreshReveal runs.
                    if (LocationReporter.appContext == null) {
                        return;
                    }
                    if (LocationReporter.stopOwedUntil != 0) {
                        LocationReporter.refreshReveal();
                        return;
                    }
                    // Otherwise the current FixSnapshot in locationState is sent, with true, only
                    // while sharing is on and the socket is disconnected. A null snapshot sends
                    // nothing.
                    if (LocationReporter.isSharing()) {
                        if (!SocketManager.INSTANCE.isConnected()) {
                            FixSnapshot fix = (FixSnapshot) LocationReporter.locationState.getValue();
                            if (fix != null) {
                                LocationReporter.sendLocation(fix, true);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;

            case 4:
                    VoicePlayer.INSTANCE.clear();
                    return;

            case 5:
                    // The scheduled flag is cleared before the listeners run. An exception from
                    // one listener is logged, and the remaining listeners still run.
                    VoiceSender.flushScheduled.set(false);
                    Iterator vsIter = VoiceSender.listeners.iterator();

                    while (vsIter.hasNext()) {
                        Function0 listener = (Function0) vsIter.next();
                        try {
                            listener.invoke();
                        } catch (Exception ex) {
                            Log.w("VoiceSender", "listener failed: " + ex.getMessage());
                        }
                    }
                    return;

            case 6:
                    HazardsLayer.fetchNearby(false);
                    return;

            case 7:
                try {
                    RouteLayer routeLayer = RouteLayer.instance;
                    // Hazards are rechecked only while the route layer is resumed, with
                    // rateLimitStartMs reset to 0 first. Failures are logged with their stack
                    // trace.
                    if (RouteLayer.isResumed()) {
                        RouteLayer.rateLimitStartMs = 0L;
                        routeLayer.checkHazards();
                        return;
                    }
                    return;
                } catch (Exception ex) {
                    Log.w("RouteLayer", "hazard recheck failed", ex);
                    return;
                }

            case 8:
                    try {
                        RouteLayer routeLayer = RouteLayer.instance;
                        // Camera fit errors are logged instead of thrown.
                        RouteLayer.fitCamera();
                        return;
                    } catch (Exception ex) {
                        Log.w("RouteLayer", "fit failed", ex);
                        return;
                    }

            case 9:
                    Function0 resumeAction =
                            UpdateChecker.pendingAction;

                    if (resumeAction != null) {
                        Activity activity = UpdateChecker.promptActivityRef != null ?
                                (Activity) UpdateChecker.promptActivityRef.get() : null;
                        Runnable cleanupTask =
                                UpdateChecker.idleTask;
                        Handler handler =
                                UpdateChecker.mainHandler;

                        // If the activity that should show the prompt is gone, finishing or
                        // destroyed, the pending action is discarded and the idle task cancelled.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            UpdateChecker.promptActivityRef = null;
                            UpdateChecker.pendingAction = null;
                            handler.removeCallbacks(cleanupTask);
                        } else {
                            Dialog current = UpdateChecker.dialogRef != null ?
                                    (AlertDialog) UpdateChecker.dialogRef.get() : null;
                            boolean sameActivity = current != null && current.isShowing() &&
                                        (UpdateChecker.dialogActivityRef != null ? (Activity) UpdateChecker.dialogActivityRef
                                                .get() : null) == activity;
                            // An update dialog already showing for this same activity leaves the
                            // pending action in place for a later run.
                            if (sameActivity) {
                                return;
                            }

                            // The action runs when showCount is 0 or less, or when uptime has
                            // reached serverVersionFloor; otherwise it stays pending. State is
                            // cleared before the action is invoked, so anything the action stores
                            // into pendingAction survives.
                            if (UpdateChecker.showCount <= 0 || SystemClock
                                    .uptimeMillis() >= UpdateChecker.serverVersionFloor) {
                                UpdateChecker.promptActivityRef = null;
                                UpdateChecker.pendingAction = null;
                                handler.removeCallbacks(cleanupTask);
                                resumeAction.invoke();
                            }
                        }
                    }
                    return;

            default:
                    // Any code outside 0 to 9, negatives included, lands here.
                    UpdateChecker.markInstalling();
                    return;
        }
    }
}
