package app.ui.support;

import app.map.RouteLayer;

import app.story.StoryViewerFragment;

import app.coroutine.AdminInspectBinding;
import app.coroutine.StartToken;
import app.coroutine.TokenLauncher;
import app.coroutine.WorkerRunner;

import app.update.UpdateChecker;

import app.map.MapTileConfig;

import app.lifecycle.LauncherHolder;
import app.lifecycle.TransitionEffect;

import app.util.map.LinkedMapIterator;

import app.concurrent.ObservableFuture;

import app.db.invalidation.ObserverEntry;
import app.db.invalidation.TableInvalidationClient;
import app.db.invalidation.TableObserver;
import app.db.invalidation.TableTracker;
import app.db.invalidation.TrackerSettings;

import app.font.TypefaceCallback;

import app.futures.CancelMarker;
import app.futures.SettableResult;

import app.holder.DialogHolder;

import app.os.compat.HandlerFactory;

import app.strictmode.PolicyViolation;
import app.strictmode.StrictModeConfig;
import app.strictmode.StrictPolicy;

import app.view.ViewAction;

import app.work.dispatch.TokenDispatcher;
import app.work.listener.StateListener;
import app.work.result.RetryResult;
import app.work.task.ForwardingTask;
import app.work.tracker.StateTracker;

import work.tags.WorkerTags;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.plugin.data.AdminIpHistory;
import com.plugin.data.BanLogDto;
import com.plugin.data.IpAliasDto;
import com.plugin.data.IpSightingDto;
import com.plugin.ui.fragments.AdminFragment;
import com.plugin.ui.fragments.AdminInspectFragment;
import com.plugin.ui.fragments.UserProfileFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

// Runnable whose kind selects one of several deferred tasks over its two captured values.
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        // Each case casts first and second to the types its creator stored, so a kind paired with
        // other values throws ClassCastException. Kind 3 has no case and falls to the default
        // branch.
        switch (this.kind) {
            case 0:
                SerialExecutor queue = (SerialExecutor) this.first;
                Runnable task = (Runnable) this.second;
                // The finally hands the queue its next task even when this task throws, so one
                // failure does not stall the queue. The exception still propagates.
                try {
                    task.run();
                    return;
                } finally {
                    queue.scheduleNext();
                }
            case 1:
                ((TypefaceCallback) this.first).onTypefaceLoaded((Typeface) this.second);
                return;
            case 2:
                TransitionEffect transitionInfo = (TransitionEffect) this.first;
                LauncherHolder operation = (LauncherHolder) this.second;
                Intrinsics.checkNotNullParameter(transitionInfo, "$transitionInfo");
                Intrinsics.checkNotNullParameter(operation, "$operation");
                transitionInfo.completeSignal();
                // Level 2 is Log.VERBOSE. The message is built only when verbose logging is
                // enabled for the tag.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                    return;
                }
                return;
            case 4:
                String violationMessage = (String) this.first;
                PolicyViolation violation = (PolicyViolation) this.second;
                StrictPolicy policy = StrictModeConfig.defaultPolicy;
                Intrinsics.checkNotNullParameter(violation, "$violation");
                // Logs and then rethrows the violation, so this kind always ends by throwing on
                // whichever thread runs it.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + violationMessage, violation);
                throw violation;
            case 5:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.first;
                Context context = (Context) this.second;
                profileInstallerInitializer.getClass();
                // From API 28 an async handler is used. The delay is nextInt(1000) + 5000, which
                // gives 5000 to 5999 ms, because Math.max(1000, 1) is 1000.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerFactory.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                long nextInt = random.nextInt(Math.max(1000, 1)) + 5000;
                handler.postDelayed(new DelayedContextTask(context, 1), nextInt);
                return;
            case 6:
                TableInvalidationClient client = (TableInvalidationClient) this.first;
                String[] tables = (String[]) this.second;
                int trackerFlags = TrackerSettings.flags;
                Intrinsics.checkNotNullParameter(client, "this$0");
                Intrinsics.checkNotNullParameter(tables, "$tables");
                TableTracker invalidationTracker = client.tracker;
                String[] strArr = (String[]) Arrays.copyOf(tables, tables.length);
                invalidationTracker.getClass();
                Intrinsics.checkNotNullParameter(strArr, "tables");
                // The copy is taken before the lock. Every observer entry is then visited while
                // holding the observers lock, and the loop returns when the iterator is exhausted.
                synchronized (invalidationTracker.observers) {
                    Iterator observerIterator = invalidationTracker.observers.iterator();
                    while (true) {
                        LinkedMapIterator mapIterator = (LinkedMapIterator) observerIterator;
                        if (!mapIterator.hasNext()) {
                            return;
                        }
                        Map.Entry entry = (Map.Entry) mapIterator.next();
                        Intrinsics.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                        TableObserver observer = (TableObserver) entry.getKey();
                        ObserverEntry wrapper = (ObserverEntry) entry.getValue();
                        observer.getClass();
                    }
                }
            case 7:
                Runnable command = (Runnable) this.first;
                SerialExecutor serialExecutor = (SerialExecutor) this.second;
                Intrinsics.checkNotNullParameter(command, "$command");
                Intrinsics.checkNotNullParameter(serialExecutor, "this$0");
                // Same as kind 0 with the fields swapped: the command is in first and the executor
                // in second, the order the two-argument constructor stores.
                try {
                    command.run();
                    return;
                } finally {
                    serialExecutor.scheduleNext();
                }
            case 8:
                WorkerRunner runner = (WorkerRunner) this.first;
                Future futureToObserve = (ObservableFuture) this.second;
                // A cancelled result future also cancels the observed future, interrupting it if
                // running. Otherwise nothing happens.
                if (runner.resultFuture.value instanceof CancelMarker) {
                    futureToObserve.cancel(true);
                    return;
                }
                return;
            case 9:
                TokenDispatcher dispatcher = (TokenDispatcher) this.first;
                StartToken token = (StartToken) this.second;
                Intrinsics.checkNotNullParameter(dispatcher, "this$0");
                Intrinsics.checkNotNullParameter(token, "$token");
                TokenLauncher launcher = (TokenLauncher) dispatcher.launcher;
                launcher.stop(token, 3);
                return;
            case 10:
                List listenersList = (List) this.first;
                StateTracker stateTracker = (StateTracker) this.second;
                Intrinsics.checkNotNullParameter(listenersList, "$listenersList");
                Intrinsics.checkNotNullParameter(stateTracker, "this$0");
                // currentState is read again for each listener, so listeners later in the list see
                // any value it changed to mid-loop.
                Iterator it = listenersList.iterator();
                while (it.hasNext()) {
                    StateListener listener = (StateListener) it.next();
                    listener.onStateChanged(stateTracker.currentState);
                }
                return;
            case 11:
                ForwardingTask forwardingTask = (ForwardingTask) this.first;
                SettableResult result = (SettableResult) this.second;
                // The source is started only if the forwarding future was not cancelled. Otherwise
                // the result is cancelled instead.
                if (!(forwardingTask.future.value instanceof CancelMarker)) {
                    result.completeFrom(forwardingTask.source.start());
                    return;
                } else {
                    result.cancel(true);
                    return;
                }
            case 12:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.first;
                ObservableFuture innerFuture = (ObservableFuture) this.second;
                Intrinsics.checkNotNullParameter(worker, "this$0");
                Intrinsics.checkNotNullParameter(innerFuture, "$innerFuture");
                Object lock = worker.j;
                // While holding worker.j, a set worker.k completes the future with a RetryResult
                // instead of following innerFuture.
                synchronized (lock) {
                    if (worker.k) {
                        SettableResult future = worker.future;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        String str = WorkerTags.TAG;
                        future.complete(new RetryResult());
                    } else {
                        worker.future.completeFrom(innerFuture);
                    }
                }
                return;
            case 13:
                AdminFragment adminFragment = (AdminFragment) this.first;
                AdminIpHistory h = (AdminIpHistory) this.second;
                Intrinsics.checkNotNullParameter(adminFragment, "this$0");
                int adminStability = AdminFragment.stability;
                // Builds a plain-text report in four sections. An empty section gets a placeholder
                // line, and its loop then adds nothing.
                StringBuilder body = new StringBuilder();
                body.append("KNOWN IPs\n");
                if (h.getIps().isEmpty()) {
                    body.append("  (none recorded yet)\n");
                }
                Iterator it2 = h.getIps().iterator();
                while (it2.hasNext()) {
                    IpSightingDto ipSightingDto = (IpSightingDto) it2.next();
                    body.append("  " + ipSightingDto.getIp() + "  ·  " + ipSightingDto.getKind() + " ×" + ipSightingDto.getHits() + "  ·  last " + AdminFragment.formatTimestamp(ipSightingDto.getLastSeen()) + "\n");
                }
                body.append("\nOTHER ACCOUNTS ON THESE IPs\n");
                if (h.getAliases().isEmpty()) {
                    body.append("  (none — no shared IPs seen)\n");
                }
                Iterator it3 = h.getAliases().iterator();
                while (it3.hasNext()) {
                    IpAliasDto ipAliasDto = (IpAliasDto) it3.next();
                    body.append("  @" + ipAliasDto.getUsername() + "  ·  " + ipAliasDto.getIp() + "  ·  " + ipAliasDto.getKind() + " ×" + ipAliasDto.getHits() + "  ·  last " + AdminFragment.formatTimestamp(ipAliasDto.getLastSeen()) + "\n");
                }
                body.append("\nFAILED LOGINS AGAINST @" + h.getUsername() + "\n");
                if (h.getFails().isEmpty()) {
                    body.append("  (none recorded)\n");
                }
                Iterator it4 = h.getFails().iterator();
                while (it4.hasNext()) {
                    IpSightingDto ipSightingDto2 = (IpSightingDto) it4.next();
                    body.append("  " + ipSightingDto2.getIp() + "  ·  ×" + ipSightingDto2.getHits() + "  ·  last " + AdminFragment.formatTimestamp(ipSightingDto2.getLastSeen()) + "\n");
                }
                body.append("\nBAN LOG\n");
                if (h.getBans().isEmpty()) {
                    body.append("  (clean)\n");
                }
                Iterator it5 = h.getBans().iterator();
                while (it5.hasNext()) {
                    BanLogDto banLogDto = (BanLogDto) it5.next();
                    String ip = banLogDto.getIp();
                    String priority4 = "";
                    // The " · ip" and " · reason" parts are appended only when non-null, so a ban
                    // with neither prints just the time and kind.
                    String priority5 = ip != null ? "  ·  " + ip : "";
                    if (priority5 == null) {
                        priority5 = "";
                    }
                    String reason = banLogDto.getReason();
                    if (reason != null) {
                        String priority6 = "  ·  " + reason;
                        if (priority6 != null) {
                            priority4 = priority6;
                        }
                    }
                    body.append("  " + AdminFragment.formatTimestamp(banLogDto.getCreatedAt()) + "  ·  " + banLogDto.getKind() + priority5 + priority4 + "\n");
                }
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(adminFragment.requireContext());
                dialogBuilder.setTitle("🌐 @" + h.getUsername() + " — IP / ban history");
                dialogBuilder.setMessage(body.toString());
                dialogBuilder.setButton("Close", null);
                dialogBuilder.show();
                return;
            case 14:
                List msgs = (List) this.first;
                AdminInspectFragment inspectFragment = (AdminInspectFragment) this.second;
                int inspectStability = AdminInspectFragment.stability;
                Intrinsics.checkNotNullParameter(msgs, "$msgs");
                Intrinsics.checkNotNullParameter(inspectFragment, "this$0");
                // Scrolls to the last message. An empty list is skipped, since size - 1 would be
                // -1.
                if (!msgs.isEmpty()) {
                    AdminInspectBinding adminInspectBinding = inspectFragment.binding;
                    Intrinsics.checkNotNull(adminInspectBinding);
                    ((RecyclerView) adminInspectBinding.recycler).d0(msgs.size() - 1);
                    return;
                }
                return;
            case 15:
                Dialog dialog = (Dialog) this.first;
                UserProfileFragment profileFragment = (UserProfileFragment) this.second;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                // A throw from isShowing or dismiss is ignored, so the profile reload still runs.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Throwable unused) {
                }
                int profileStability = UserProfileFragment.stability;
                profileFragment.getProfileViewModel().reload(profileFragment.getMaxRating());
                return;
            case 16:
                DialogHolder dialogHolder = (DialogHolder) this.first;
                Context context2 = (Context) this.second;
                Boolean isOnline = MapTileConfig.serverOk;
                // The checking flag is cleared first. A null result only records when the check
                // ended and leaves serverOk unchanged. A non-null result resets lastCheckElapsed
                // to 0, stores the result, and persists it as 1 or 0 under "server_ok".
                MapTileConfig.checking = false;
                Boolean ok = (Boolean) dialogHolder.value;
                if (ok == null) {
                    MapTileConfig.lastCheckElapsed = SystemClock.elapsedRealtime();
                } else {
                    Boolean isOnline2 = MapTileConfig.serverOk;
                    MapTileConfig.lastCheckElapsed = 0L;
                    boolean changed = !Intrinsics.areEqual(isOnline2, ok);
                    MapTileConfig.serverOk = ok;
                    MapTileConfig.checkedAt = System.currentTimeMillis();
                    Context appCtx = context2;
                    try {
                        appCtx.getSharedPreferences("gp_map_tiles", 0).edit().putInt("server_ok", ok.booleanValue() ? 1 : 0).putLong("checked_at", MapTileConfig.checkedAt).apply();
                    } catch (Exception unused2) {
                    }
                    // Map views are retargeted only when the status changed: to the configured
                    // source when ok, otherwise to MAPNIK. Views already collected or detached are
                    // skipped. After a non-null result the pending list is cleared whether or not
                    // anything changed.
                    if (changed) {
                        ITileSource target2 = ok.booleanValue() ? (ITileSource) MapTileConfig.tileSource.getValue() : TileSourceFactory.MAPNIK;
                        ArrayList pending = (ArrayList) MapTileConfig.pendingViews;
                        Iterator it6 = pending.iterator();
                        while (it6.hasNext()) {
                            MapView mv = (MapView) ((WeakReference) it6.next()).get();
                            if (mv != null && mv.isAttachedToWindow()) {
                                try {
                                    mv.setTileSource(target2);
                                } catch (Exception unused3) {
                                }
                            }
                        }
                    }
                    MapTileConfig.pendingViews.clear();
                    return;
                }
                return;
            case 17:
                GeoPoint point = (GeoPoint) this.first;
                AdminInspectBinding binding = (AdminInspectBinding) this.second;
                RouteLayer routeLayer = RouteLayer.INSTANCE;
                Intrinsics.checkNotNullParameter(point, "$p");
                Intrinsics.checkNotNullParameter(binding, "$b");
                // Any exception from keeping the point visible is swallowed.
                try {
                    RouteLayer routeLayer2 = RouteLayer.INSTANCE;
                    LinearLayout root = binding.getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                    routeLayer2.keepPointVisible(point, root);
                    return;
                } catch (Exception unused4) {
                    return;
                }
            case 18:
                ScrollView scroll = (ScrollView) this.first;
                View target = (View) this.second;
                Intrinsics.checkNotNullParameter(scroll, "$scroll");
                Intrinsics.checkNotNullParameter(target, "$target");
                // Leaves 24 dp above the target. At density 2.0 that is 48 px, so a target at top
                // 30 scrolls to 0 after clamping. The target then resets to full alpha and, after
                // 250 ms, fades to 0.35 over 220 ms.
                float bodyTopPx = 24 * scroll.getResources().getDisplayMetrics().density;
                int top = target.getTop() - ((int) bodyTopPx);
                scroll.smoothScrollTo(0, top < 0 ? 0 : top);
                target.animate().cancel();
                target.setAlpha(1.0f);
                target.animate().setStartDelay(250L).alpha(0.35f).setDuration(220L).withEndAction(new ViewAction(target, 7)).start();
                return;
            case 19:
                androidx.fragment.app.Fragment parent = (androidx.fragment.app.Fragment) this.first;
                Bundle args = (Bundle) this.second;
                int storyStability = StoryViewerFragment.stability;
                Intrinsics.checkNotNullParameter(parent, "$parent");
                Intrinsics.checkNotNullParameter(args, "$args");
                E0.G_2.G(parent, 2131296775, 2131296518, args);
                return;
            default:
                Activity activity = (Activity) this.first;
                kotlin.jvm.functions.Function1 block = (kotlin.jvm.functions.Function1) this.second;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                UpdateChecker updateChecker = UpdateChecker.INSTANCE;
                // If the activity is alive, the block runs now. Otherwise it is kept only when no
                // callback is pending, so the first deferred block wins and later ones are
                // dropped.
                if (UpdateChecker.isActivityAlive(activity)) {
                    block.invoke(activity);
                    return;
                } else if (UpdateChecker.pendingCallback == null) {
                    UpdateChecker.pendingCallback = block;
                    return;
                } else {
                    return;
                }
        }
    }

    public DispatchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Stores the command in first and the executor in second, the order kind 7 reads them.
     */
    public DispatchRunnable(SerialExecutor executor, Runnable command) {
        this.kind = 7;
        this.first = command;
        this.second = executor;
    }
}
