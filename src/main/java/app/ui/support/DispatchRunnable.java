/*
 * Packs many small deferred tasks into one Runnable. The kind value picks a branch in run, and the
 * first and second fields carry the two values that branch casts to its own types. The branches
 * build an admin IP and ban history dialog, scroll an inspect list to its last message, dismiss a
 * dialog and reload a profile, or record a map-tile server check and retarget waiting map views.
 * Others keep a map point visible, scroll to and fade a view, navigate between fragments, or run
 * or park an activity callback. Callers must pair each kind with values of the matching types.
 */
package app.ui.support;

import app.map.RouteLayer;

import app.story.StoryViewerFragment;

import app.coroutine.AdminInspectBinding;

import app.update.UpdateChecker;

import app.map.MapTileConfig;







import app.ui.dialog.InsetDialogBuilder;



import app.view.ViewAction;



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

import androidx.recyclerview.widget.RecyclerView;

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
    /**
     * Kinds 13 through 19 each have their own branch, and every other value falls through to the
     * default activity-callback branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (this.kind) {
            case 13:
                AdminFragment adminFragment = (AdminFragment) this.first;
                AdminIpHistory h = (AdminIpHistory) this.second;
                Intrinsics.checkNotNullParameter(adminFragment, "this$0");
                int adminStability = AdminFragment.stability;
                StringBuilder body = new StringBuilder();
                body.append("KNOWN IPs\n");
                // Each of the four sections prints its header, then a placeholder line if its list
                // is empty, then one row per entry, so an empty list gives only the header and the
                // placeholder.
                if (h.getIps().isEmpty()) {
                    body.append("  (none recorded yet)\n");
                }
                Iterator it2 = h.getIps().iterator();
                while (it2.hasNext()) {
                    IpSightingDto ipSightingDto = (IpSightingDto) it2.next();
                    // A row reads like "  <ip>  ·  <kind> ×3  ·  last <time>", with the timestamp
                    // formatted by AdminFragment.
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
                    // Optional ban fields become suffixes: a null ip or reason adds nothing, and
                    // any other value adds " · " followed by that value. For example, a present ip
                    // with a null reason gives "<time> · <kind> · <ip>".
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
                // The dialog is built from requireContext, so the fragment must still be attached
                // when this branch runs.
                InsetDialogBuilder dialogBuilder = new InsetDialogBuilder(adminFragment.requireContext());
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
                // Scrolling only happens when messages exist; with 5 messages the list jumps to
                // position 4, the last one.
                if (!msgs.isEmpty()) {
                    AdminInspectBinding adminInspectBinding = inspectFragment.binding;
                    Intrinsics.checkNotNull(adminInspectBinding);
                    ((RecyclerView) adminInspectBinding.recycler).scrollToPosition(msgs.size() - 1);
                    return;
                }
                return;
            case 15:
                Dialog dialog = (Dialog) this.first;
                UserProfileFragment profileFragment = (UserProfileFragment) this.second;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                // Errors from dismissing the dialog are swallowed so that the profile reload below
                // still runs.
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
                kotlin.jvm.internal.Ref.ObjectRef dialogHolder = (kotlin.jvm.internal.Ref.ObjectRef) this.first;
                Context context2 = (Context) this.second;
                Boolean isOnline = MapTileConfig.serverOk;
                // The checking flag is cleared before the result is inspected, so a new check can
                // start whatever the outcome.
                MapTileConfig.checking = false;
                Boolean ok = (Boolean) dialogHolder.element;
                // A null result only stamps the elapsed-realtime time and returns, leaving
                // serverOk, the preferences and the pending views untouched.
                if (ok == null) {
                    MapTileConfig.lastCheckElapsed = SystemClock.elapsedRealtime();
                } else {
                    Boolean isOnline2 = MapTileConfig.serverOk;
                    MapTileConfig.lastCheckElapsed = 0L;
                    // Changed compares the old and new values, so a first result arriving while
                    // serverOk is still null also counts as a change.
                    boolean changed = !Intrinsics.areEqual(isOnline2, ok);
                    MapTileConfig.serverOk = ok;
                    MapTileConfig.checkedAt = System.currentTimeMillis();
                    Context appCtx = context2;
                    try {
                        // The result is stored as 1 or 0 together with its wall-clock time; a
                        // failed write is ignored because the in-memory fields are already set.
                        appCtx.getSharedPreferences("gp_map_tiles", 0).edit().putInt("server_ok", ok.booleanValue() ? 1 : 0).putLong("checked_at", MapTileConfig.checkedAt).apply();
                    } catch (Exception unused2) {
                    }
                    if (changed) {
                        // A reachable server selects the configured tile source, and otherwise
                        // MAPNIK is used; only views that are still referenced and attached to a
                        // window are switched.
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
                    // The pending list is cleared whether or not anything changed, so each waiting
                    // view is handled by at most one result.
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
                // Any error from keeping the point visible is swallowed, so this branch never
                // throws.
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
                // Leaves 24dp of space above the target. At density 2.0 a target at top 100
                // scrolls to 52, and one at top 30 clamps to 0.
                float bodyTopPx = 24 * scroll.getResources().getDisplayMetrics().density;
                int top = target.getTop() - ((int) bodyTopPx);
                scroll.smoothScrollTo(0, top < 0 ? 0 : top);
                target.animate().cancel();
                target.setAlpha(1.0f);
                // Any running animation is cancelled and opacity reset to full, then after 250 ms
                // the view fades to 0.35 over 220 ms and runs a ViewAction on the target at the
                // end.
                target.animate().setStartDelay(250L).alpha(0.35f).setDuration(220L).withEndAction(new ViewAction(target, 7)).start();
                return;
            case 19:
                androidx.fragment.app.Fragment parent = (androidx.fragment.app.Fragment) this.first;
                Bundle args = (Bundle) this.second;
                int storyStability = StoryViewerFragment.stability;
                Intrinsics.checkNotNullParameter(parent, "$parent");
                Intrinsics.checkNotNullParameter(args, "$args");
                // Navigation starts from the parent fragment and carries the captured arguments;
                // both ids go unchanged to FragmentNav.
                app.chat.nav.FragmentNav.navigate(parent, 2131296775, 2131296518, args);
                return;
            default:
                Activity activity = (Activity) this.first;
                kotlin.jvm.functions.Function1 block = (kotlin.jvm.functions.Function1) this.second;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                UpdateChecker updateChecker = UpdateChecker.INSTANCE;
                // If the activity is still alive the block runs at once. Otherwise it is kept as
                // UpdateChecker's pending callback, but only when none is stored yet, so an
                // earlier parked callback is never replaced.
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

    /**
     * The parameters come in the order first, kind, second, which differs from the order the
     * fields are declared in.
     */
    public DispatchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

}
