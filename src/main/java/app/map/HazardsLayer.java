/*
 * Keeps one process-wide hazard store in static fields and drives it from the map screen, with its
 * tasks on the main dispatcher. attach resets the store for a new user and sets host, a supervisor
 * scope, the marker overlay and the socket and map listeners. It then renders what is stored and
 * fetches; detach undoes each step and clears host last. Fetches and the report, vote, remove and
 * move tasks run on scope, and every store write goes through upsertHazard or removeHazard, each
 * bumping changeSeq through markChanged. refreshMarkers rebuilds every marker from the store, and
 * bindPopup fills the card from the same entries. Because all state is static, attaching a second
 * map first detaches the first.
 */
package app.map;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.plugin.data.HazardDto;
import com.plugin.data.HazardPrefs;
import com.plugin.data.HazardReporterDto;
import com.plugin.data.HazardsRepo;
import com.plugin.data.SocketExtKt;
import com.plugin.data.TokenManager;
import com.plugin.ui.fragments.MapFragment;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import geo.GeoUtils;
import support.Utils;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import app.binding.PopupBinding;
import app.bubble.TaskRunner;

import app.tasks.TimestampFilter;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlin.collections.ArraysKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

/**
 * Map feature for road hazards: renders the hazard store as an OSMDroid
 * marker overlay, fills the popup card of the tapped marker and keeps the
 * store current through socket events while the map is attached.
 */
public final class HazardsLayer implements MapFeature {
    /**
     * Starts at Integer.MIN_VALUE so that the first attach normally sees a different user id and
     * resets the store.
     */
    public static int currentUserId = Integer.MIN_VALUE;
    /**
     * SystemClock.elapsedRealtime() of the last fetch start. 0 means never, which makes attach
     * force a fetch.
     */
    public static long lastRefreshMs;
    /**
     * Center of the last fetch. Null counts as "moved far", so the next refresh fetches.
     */
    public static GeoPoint lastRefreshPoint;
    /**
     * Bumped once per local change by markChanged. Its value at request time travels with each
     * FetchHazardsTask.
     */
    public static long changeSeq;
    /**
     * Set by attach after its lifecycle check and cleared at the end of detach. refreshMarkers,
     * refreshHazards, hidePopup's panel step and detach itself do nothing while it is null.
     */
    public static MapHost host;
    /**
     * Created on each attach as a supervisor child of the view lifecycle's job on the main
     * dispatcher, so one failed task does not cancel the others and all of them end when the view
     * is destroyed. It is null between detach and attach.
     */
    public static CoroutineScope scope;
    /**
     * Holds only hazard markers; refreshMarkers empties and refills it on every render.
     */
    public static FolderOverlay hazardsOverlay;
    public static MapScrollZoomListener mapListener;
    /**
     * The one tracked fetch: refreshHazards cancels it before launching a replacement, and detach
     * cancels it.
     */
    public static Job pendingFetch;
    /**
     * The card view showing the selected hazard; tasks compare it by identity to tell whether the
     * card is still theirs.
     */
    public static View popupView;
    /**
     * Work bound to the open card; hidePopup cancels it and drops the handle.
     */
    public static Job popupJob;
    /**
     * 0 means no popup is open. toEntry rejects ids <= 0, so no real hazard can collide with it.
     */
    public static int selectedId;
    /**
     * While set, refreshMarkers does nothing until 30 s have passed since lastRenderMs.
     */
    public static boolean pendingRender;
    /**
     * An elapsedRealtime value that serves as the base of the pendingRender throttle in
     * refreshMarkers.
     */
    public static long lastRenderMs;
    public static GeoPoint dragPoint;
    public static boolean markerDragActive;
    /**
     * Set by reportHazard before launching, and cleared by ReportHazardTask's finally or by
     * detach.
     */
    public static boolean reportBusy;
    /**
     * attach adds it above the hazard overlay and detach removes it.
     */
    public static DragGuardOverlay dragGuard;
    /**
     * The feature object handed to the map; it holds no state of its own, since everything lives
     * in the static fields.
     */
    public static final HazardsLayer INSTANCE = new HazardsLayer();
    /**
     * Insertion-ordered, and markers are added in this order. Re-putting an existing id keeps its
     * original position.
     */
    public static final LinkedHashMap<Integer, HazardEntry> hazardsById = new LinkedHashMap<>();
    /** Hazard id -> value of {@link #changeSeq} at its last local change. */
    public static final HashMap<Integer, Long> changeSeqById = new HashMap<>();
    /**
     * Handles from the socket registrations in attach; detach closes each one and clears the list,
     * so a later attach starts empty.
     */
    public static final ArrayList<AutoCloseable> eventListeners = new ArrayList<>();
    /**
     * One shared object, so detach can cancel a posted run with removeCallbacks, which matches by
     * identity.
     */
    public static final TaskRunner pendingRefresh = new TaskRunner(6);
    /**
     * attach installs it on the map and detach replaces it with null; the same instance serves
     * every attach.
     */
    public static final MapDragListener dragListener = new MapDragListener();

    /**
     * Returns null and leaves the store untouched when toEntry rejects the dto.
     */
    public static final HazardEntry upsertHazard(HazardDto dto) {
        // Example: a vote reply for id 7 that carries no reporter keeps the name already stored
        // for id 7.
        HazardEntry entry = toEntry(dto);
        if (entry != null) {
            int id = entry.id;
            HazardEntry previous = hazardsById.get(id);
            // Keep the reporter name known from an earlier version of the report.
            if (previous != null && entry.reporterName == null) {
                entry.reporterName = previous.reporterName;
            }
            hazardsById.put(id, entry);
            markChanged(id);
        }
        return entry;
    }

    /**
     * Records a change even when the id was not stored.
     */
    public static final void removeHazard(int id) {
        hazardsById.remove(Integer.valueOf(id));
        markChanged(id);
    }

    /** Positions of the currently visible, unexpired hazards that matter for [profile]. */
    public static ArrayList hazardPositionsFor(String profile) {
        // Wall-clock time, because the entry timestamps are epoch millis from parseInstant.
        long now = System.currentTimeMillis();
        // Visible here means not hidden, not expired, and of a type the route layer counts for the
        // profile; the type test runs last.
        ArrayList<HazardEntry> visible = new ArrayList<>();
        for (HazardEntry entry : hazardsById.values()) {
            Long hiddenUntil = entry.hiddenUntil;
            // A null hiddenUntil counts as not hidden. An entry is visible again from the exact
            // millisecond hiddenUntil == now.
            if ((hiddenUntil != null ? hiddenUntil.longValue() : 0L) <= now) {
                Long expiresAt = entry.expiresAt;
                // A null expiresAt never expires. An entry whose expiresAt equals now is already
                // excluded.
                if ((expiresAt != null ? expiresAt.longValue() : Long.MAX_VALUE) > now) {
                    if (RouteLayer.hazardAffectsProfile(entry.type, profile)) {
                        visible.add(entry);
                    }
                }
            }
        }
        // One (lat, lng) pair per visible hazard, in store order.
        ArrayList positions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(visible, 10));
        for (HazardEntry entry : visible) {
            Double lat = entry.lat;
            Double lng = entry.lng;
            positions.add(new Pair(lat, lng));
        }
        return positions;
    }

    /**
     * Clears popup state first. The panel is hidden only when the card view was still attached to
     * a parent.
     */
    public static void hidePopup() {
        // Host and view are read before any state is cleared, so the panel step below still knows
        // whether the card was showing.
        MapHost host = HazardsLayer.host;
        View view = popupView;
        boolean shown = (view != null ? view.getParent() : null) != null;
        popupView = null;
        selectedId = 0;
        Job job = popupJob;
        if (job != null) {
            // Cancelling stops any popup work still running for the card being closed.
            job.cancel(null);
        }
        popupJob = null;
        if (host != null && shown) {
            try {
                ((MapFragment) host).hideBottomPanel();
            } catch (Exception e) {
                // panel already gone
            }
        }
    }

    public static void refreshMarkers() {
        MapHost host = HazardsLayer.host;
        // Before attach or after detach nothing renders, and pendingRender stays as it is.
        if (host == null) {
            return;
        }
        // Null before the first attach and after detach.
        FolderOverlay overlay = hazardsOverlay;
        if (overlay == null) {
            return;
        }
        // Example: with pendingRender set and lastRenderMs 10 s ago, the call returns without
        // rendering. After 30 s it renders.
        if (pendingRender && SystemClock.elapsedRealtime() - lastRenderMs < 30000L) {
            return;
        }
        // Cleared before rendering, so only a new request throttles the next call.
        pendingRender = false;
        List<Overlay> items = overlay.getItems();
        if (items == null) {
            return;
        }
        // Expiry is compared with wall clock. The throttles in this class use elapsedRealtime
        // instead.
        long now = System.currentTimeMillis();
        // removeAll on the live values view deletes entries from hazardsById itself.
        Collection<HazardEntry> entries = hazardsById.values();
        // Drop ended reports from the store too, not just from the overlay.
        CollectionsKt.removeAll(entries, new TimestampFilter(1, now));
        // Loops over a copy of the item list, since removing from the overlay while walking its
        // live list would break the loop.
        for (Overlay item : (List<Overlay>) CollectionsKt.toList(items)) {
            overlay.remove(item);
        }
        MapView map = ((MapFragment) host).getMapView();
        // Always create a new Marker for every hazard.
        for (HazardEntry entry : hazardsById.values()) {
            Marker marker = new Marker(map);
            Context context = map.getContext();
            marker.setPosition(new GeoPoint(entry.lat, entry.lng));
            Resources resources = context.getResources();
            String type = entry.type;
            // Only "congestion" and "roadworks" get their own color argument. Every other type
            // falls to the third value.
            marker.setIcon(Utils.makeMarkerDrawable("congestion".equals(type) ? -1738437 : "roadworks".equals(type) ? -874181 : -2543568,
                    resources, context.getString(typeLabelRes(type))));
            // Bottom-center of the icon sits on the hazard position.
            marker.setAnchor(0.5F, 1.0F);
            // The popup card replaces the marker's info window.
            marker.setInfoWindow(null);
            // Tapping a marker does not re-center the map.
            marker.setPanToView(false);
            int id = entry.id;
            // The listeners receive the hazard id, not the entry object.
            marker.setOnMarkerClickListener(new KeyTemplateParser(id));
            // Only movable entries get a drag listener. toEntry makes every own report movable.
            if (entry.canMove) {
                marker.setDraggable(true);
                marker.setOnMarkerDragListener(new HazardMarkerDragListener(id, map));
            }
            overlay.add(marker);
        }
        // One redraw after all markers have been replaced.
        map.invalidate();
    }

    /**
     * Fetches the hazards around the current map center. Throttled by distance
     * and age of the last fetch unless [force].
     */
    public static void refreshHazards(boolean force) {
        MapHost host = HazardsLayer.host;
        if (host == null) {
            return;
        }
        // Without a scope there is nowhere to run the fetch, so nothing happens.
        CoroutineScope scope = HazardsLayer.scope;
        if (scope == null) {
            return;
        }
        MapFragment fragment = (MapFragment) host;
        // A map that cannot be shown gets no fetch, even when forced.
        if (!fragment.canShowMap()) {
            return;
        }
        MapView map = fragment.getMapView();
        GeoPoint center;
        try {
            // Any failure reading the center skips this fetch.
            IGeoPoint mapCenter = map.getMapCenter();
            center = new GeoPoint(mapCenter.getLatitude(), mapCenter.getLongitude());
        } catch (Exception e) {
            return;
        }
        if (!GeoUtils.isValidPoint(center)) {
            return;
        }
        GeoPoint last = lastRefreshPoint;
        // distanceToAsDouble returns meters. Example: a center 16 km from the last one fetches
        // even 10 s after the previous fetch.
        boolean movedFar = last == null || last.distanceToAsDouble(center) / 1000.0 > 15.0;
        // force skips both the distance check and the 60 s age check.
        if (!force && !movedFar && SystemClock.elapsedRealtime() - lastRefreshMs < 60000L) {
            return;
        }
        // A non-forced call leaves the current pendingFetch alone while b() reports true.
        if (!force) {
            Job running = pendingFetch;
            if (running != null && running.isActive()) {
                return;
            }
        }
        // Only one fetch handle is tracked. The old one gets d(null) before being overwritten
        // below.
        Job previous = pendingFetch;
        if (previous != null) {
            previous.cancel(null);
        }
        // Radius from the current view (half its diagonal in km, clamped).
        int radiusKm = 30;
        try {
            BoundingBox box = map.getBoundingBox();
            // Meters divided by 2000 give half the diagonal in km. Example: corners 80 km apart
            // give 40, which is kept; 20 km give 10, raised to 30; 300 km give 150, capped at 100.
            double halfDiagonalKm = new GeoPoint(box.getLatNorth(), box.getLonWest())
                    .distanceToAsDouble(new GeoPoint(box.getLatSouth(), box.getLonEast())) / 2000.0;
            // An infinite or NaN distance keeps the 30 km default.
            if (!Double.isInfinite(halfDiagonalKm) && !Double.isNaN(halfDiagonalKm)) {
                // roundToInt throws on NaN, which the check above rules out.
                radiusKm = RangesKt.coerceIn(MathKt.roundToInt(halfDiagonalKm), 30, 100);
            }
        } catch (Exception e) {
            // keep the default radius
        }
        // Later markChanged calls raise changeSeq above this snapshot.
        long seq = changeSeq;
        // The job gets the center, the radius and the seq snapshot, and its handle replaces
        // pendingFetch so the next call can cancel it.
        pendingFetch = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HazardListFetchJob(center, radiusKm, seq));
    }

    /** Fills the popup card [binding] with the hazard [id]. */
    public static void bindPopup(PopupBinding binding, int id) {
        // An id missing from the store leaves the card as it was.
        HazardEntry entry = hazardsById.get(id);
        if (entry == null) {
            return;
        }
        Context context = binding.root.getContext();
        String type = entry.type;
        String typeLabel = context.getString(typeLabelRes(type));
        String typeHint = context.getString("congestion".equals(type) ? 2131887432 : "roadworks".equals(type) ? 2131887461 : 2131887434);
        // The title is a format resource filled with the type label and the type hint.
        binding.titleText.setText(context.getString(2131887465, typeLabel, typeHint));
        Long createdAt = entry.createdAt;
        String age;
        if (createdAt == null) {
            age = context.getString(2131887428);
        } else {
            // Whole minutes, truncated. Example: an age of 59 min 59 s shows as 59 minutes, and
            // 150 minutes shows as 2 hours.
            long minutes = RangesKt.coerceAtLeast((System.currentTimeMillis() - createdAt) / 60000L, 0L);
            // A createdAt in the future gives 0 after the clamp, so it reads the same as under a
            // minute.
            if (minutes < 1L) {
                age = context.getString(2131887428);
            } else if (minutes < 60L) {
                age = context.getString(2131887427, Integer.valueOf((int) minutes));
            } else {
                age = context.getString(2131887426, Integer.valueOf((int) (minutes / 60)));
            }
        }
        // ageLine starts as the age alone and is wrapped again below once there are confirmations.
        String ageLine = context.getString(2131887459, age);
        // The quantity string is used only from one confirmation up. toEntry never stores a
        // negative count.
        if (entry.confirmations > 0) {
            Resources resources = context.getResources();
            int confirmations = entry.confirmations;
            // The count is passed twice: once to pick the plural form and once as a format
            // argument after the age line.
            ageLine = resources.getQuantityString(2131755013, confirmations, ageLine, confirmations);
        }
        binding.ageText.setText(ageLine);
        boolean mine = entry.mine;
        String reporter = entry.reporterName;
        // Own reports show no reporter line.
        if (reporter == null || mine) {
            reporter = null;
        }
        String reporterLine = reporter != null ? context.getString(2131887429, reporter) : "";
        TextView reporterText = binding.reporterText;
        reporterText.setText(reporterLine);
        // Without a reporter the line is removed from the layout, not just blanked.
        reporterText.setVisibility(reporter != null ? View.VISIBLE : View.GONE);
        // Permission to move someone else's report. It does not apply to own reports.
        boolean canMoveOther = entry.canMove && !mine;
        Integer minutesHidden;
        Long hiddenUntil = entry.hiddenUntil;
        if (hiddenUntil != null) {
            // Adds 1 after truncation. Example: 5 min 30 s left shows 6, and 30 s left shows 1.
            int minutes = (int) ((hiddenUntil.longValue() - System.currentTimeMillis()) / 60000L + 1L);
            // Example: a hide time two minutes past gives -1, so no hidden line shows.
            minutesHidden = minutes > 0 ? Integer.valueOf(minutes) : null;
        } else {
            minutesHidden = null;
        }
        String status = null;
        // Own reports stack up to three lines: the own-report line, the hidden minutes while still
        // hidden, and the named line when named.
        if (mine) {
            String[] lines = new String[3];
            lines[0] = context.getString(2131887444);
            lines[1] = minutesHidden != null ? context.getString(2131887446, Integer.valueOf(minutesHidden.intValue())) : null;
            if (entry.named) {
                lines[2] = context.getString(2131887447);
            }
            // Absent lines are dropped before joining. Example: an own, named, unhidden report
            // shows two lines.
            status = CollectionsKt.joinToString(ArraysKt.filterNotNull(lines), "\n", "", "", -1, "...", null);
        } else {
            int vote = entry.myVote;
            // myVote 1 and -1 each have their own status. Any other value falls through to the
            // move hint.
            if (vote == 1) {
                status = context.getString(2131887468);
            } else if (vote == -1) {
                status = context.getString(2131887467);
            } else if (canMoveOther) {
                status = context.getString(2131887425);
            }
        }
        TextView statusText = binding.statusText;
        statusText.setText(status != null ? status : "");
        // An empty status hides the line. Below, own reports show the manage buttons only, movable
        // foreign reports show both rows, and other foreign reports show the vote buttons only.
        statusText.setVisibility(status == null ? View.GONE : View.VISIBLE);
        // Own reports cannot be voted on.
        binding.voteButtons.setVisibility(mine ? View.GONE : View.VISIBLE);
        // Manage buttons are shown for own reports and for other reports that may be moved.
        binding.manageButtons.setVisibility(!mine && !canMoveOther ? View.GONE : View.VISIBLE);
    }

    /** Converts a server hazard into a store entry; null when it is unusable. */
    public static HazardEntry toEntry(HazardDto dto) {
        String type = dto.getType();
        // Types outside HazardsRepo TYPES are dropped, as are missing coordinates and ids <= 0.
        if (type == null || !HazardsRepo.INSTANCE.getTYPES().contains(type)) {
            return null;
        }
        // Each rejection returns before anything is built, so a partial dto never reaches the
        // store.
        Double lat = dto.getLat();
        if (lat == null) {
            return null;
        }
        double latitude = lat;
        Double lng = dto.getLng();
        if (lng == null) {
            return null;
        }
        double longitude = lng;
        if (dto.getId() <= 0 || !GeoUtils.isValidLatLon(lat, lng)) {
            return null;
        }
        int id = dto.getId();
        // Unparseable times become null, which the filters read as not hidden and, for expiresAt,
        // as never expiring.
        Long createdAt = parseInstant(dto.getCreatedAt());
        Long expiresAt = parseInstant(dto.getExpiresAt());
        int confirmations = dto.getConfirmations();
        // A negative confirmation count from the server becomes 0.
        int confirmationCount = confirmations < 0 ? 0 : confirmations;
        boolean mine = dto.getMine();
        // myVote is passed through unchanged; bindPopup gives only 1 and -1 their own status.
        int myVote = dto.getMyVote();
        // Own reports are always movable, whatever getCanMove says.
        boolean canMove = dto.getCanMove() || dto.getMine();
        boolean named = dto.getNamed();
        Long hiddenUntil = parseInstant(dto.getHiddenUntil());
        // Stays null when the reporter or the name is missing, or when the name's length after n0
        // is 0.
        String reporterName = null;
        HazardReporterDto reporter = dto.getReporter();
        if (reporter != null) {
            String name = reporter.getName();
            if (name != null) {
                String trimmed = StringsKt.trim(name).toString();
                if (trimmed.length() > 0) {
                    // Example: a 75-character name keeps its first 60 characters after trimming.
                    reporterName = StringsKt.take(trimmed, 60);
                }
            }
        }
        return new HazardEntry(id, type, latitude, longitude, createdAt, expiresAt, confirmationCount, mine, myVote, canMove,
                named, hiddenUntil, reporterName);
    }

    public static int typeLabelRes(String type) {
        // Any type other than the two named gets the third label, as with the marker color and the
        // popup hint.
        return "congestion".equals(type) ? 2131887436 : "roadworks".equals(type) ? 2131887438 : 2131887437;
    }

    /** Epoch millis of an ISO-8601 instant; null when absent, blank or unparseable. */
    public static Long parseInstant(String text) {
        Long millis = null;
        if (text != null) {
            try {
                // Blank-checked text is skipped. Any parse exception also leaves the result null.
                if (!StringsKt.isBlank(text)) {
                    millis = Instant.parse(text).toEpochMilli();
                }
            } catch (Exception e) {
                // treated as absent
            }
        }
        return millis;
    }

    /** Re-binds the open popup, or hides it when its hazard is gone. */
    public static void refreshPopup() {
        // Nothing is rebound when no popup is open or its view carries no PopupBinding tag.
        int id = selectedId;
        if (id == 0) {
            return;
        }
        View view = popupView;
        PopupBinding binding = null;
        Object tag;
        if (view != null) {
            tag = view.getTag();
        } else {
            tag = null;
        }
        if (tag instanceof PopupBinding) {
            binding = (PopupBinding) tag;
        }
        if (binding == null) {
            return;
        }
        // A hazard removed from the store closes its popup instead of rebinding.
        if (hazardsById.get(id) == null) {
            hidePopup();
            return;
        }
        // bindPopup reads the entry from the store each time, so the card shows current values.
        bindPopup(binding, id);
    }

    public static void reportHazard(String type, GeoPoint point, boolean atMe) {
        CoroutineScope scope = HazardsLayer.scope;
        if (scope == null) {
            return;
        }
        MapHost host = HazardsLayer.host;
        Context context;
        if (host != null) {
            // The context comes from the map view, so a report needs an attached map as well as a
            // scope.
            context = ((MapFragment) host).getMapView().getContext();
        } else {
            context = null;
        }
        if (context == null) {
            return;
        }
        // Only one report runs at a time. reportBusy is set before the task is started.
        if (reportBusy) {
            // A second report while one is in flight is dropped without a toast.
            return;
        }
        reportBusy = true;
        // The 120 applies only to a report at the user's own position, with the preference on.
        // Otherwise it is 0.
        int delay = atMe && HazardPrefs.INSTANCE.delayAtMe(context) ? 120 : 0;
        // Both preferences are read at send time.
        boolean showName = HazardPrefs.INSTANCE.showName(context);
        // This job is not tracked in pendingFetch; the task's finally or detach clears reportBusy.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportHazardTask(type, point, delay, showName));
    }

    /** Lets the route layer re-plan around a visible hazard relevant to its profile. */
    public static void rerouteIfNeeded(HazardEntry entry) {
        Long hiddenUntil = entry.hiddenUntil;
        // Hidden hazards never trigger a reroute.
        if ((hiddenUntil != null ? hiddenUntil.longValue() : 0L) > System.currentTimeMillis()) {
            return;
        }
        // Route-layer failures are logged and not passed to the caller.
        try {
            // The type test and rerouteAround both sit inside the try, so either one failing only
            // logs.
            RouteLayer routeLayer = RouteLayer.INSTANCE;
            double lat = entry.lat;
            double lng = entry.lng;
            String type = entry.type;
            // The same type test that hazardPositionsFor applies, here with the route layer's
            // active profile.
            if (RouteLayer.hazardAffectsProfile(type, RouteLayer.activeProfile)) {
                routeLayer.rerouteAround(lat, lng);
            }
        } catch (Exception e) {
            Log.w("HazardsLayer", "re-route check failed", e);
        }
    }

    public static void showToast(Context context, String text) {
        try {
            // Called from tasks after network waits, when the window may be gone, so any failure
            // is dropped.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // no window to show it in
        }
    }

    /** Records a local change of [id]; old records are pruned once the map grows large. */
    public static void markChanged(int id) {
        // A repeated id replaces its old record, so the map holds one sequence per id.
        Integer key = id;
        HashMap<Integer, Long> seqs = changeSeqById;
        // Pre-increment, so the first change is recorded as 1.
        seqs.put(key, ++changeSeq);
        // Pruning starts only above 2000 ids. Example: changeSeq 5000 gives a cutoff of 4000.
        if (seqs.size() > 2000) {
            long cutoff = changeSeq - 1000;
            Set<Map.Entry<Integer, Long>> entries = seqs.entrySet();
            CollectionsKt.removeAll(entries, new TimestampFilter(2, cutoff));
        }
    }

    /** Detaches the feature: cancels tasks and listeners, removes overlays. */
    @Override
    public final void detach() {
        // A second detach without an attach returns here.
        MapHost host = HazardsLayer.host;
        if (host == null) {
            return;
        }
        Job fetch = pendingFetch;
        if (fetch != null) {
            // The fetch runs on scope, so the scope cancel below would also reach it. Cancelling
            // it first and nulling the handle keeps pendingFetch from pointing at a finished job.
            fetch.cancel(null);
        }
        pendingFetch = null;
        CoroutineScope scope = HazardsLayer.scope;
        if (scope != null) {
            // Cancels any report, vote, remove or move task still running, so their steps after
            // the await never run.
            CoroutineScopeKt.cancel(scope, null);
        }
        HazardsLayer.scope = null;
        ArrayList<AutoCloseable> listeners = eventListeners;
        for (AutoCloseable listener : listeners) {
            try {
                // A failing close is ignored so the rest of detach still runs.
                listener.close();
            } catch (Exception e) {
                // already closed
            }
        }
        listeners.clear();
        MapFragment fragment = (MapFragment) host;
        MapView map = fragment.getMapView();
        try {
            MapScrollZoomListener listener = mapListener;
            if (listener != null) {
                map.removeMapListener(listener);
            }
            // A posted pendingRefresh cannot run after the feature is detached.
            map.removeCallbacks(pendingRefresh);
            map.setOnDragListener(null);
            DragGuardOverlay guard = dragGuard;
            if (guard != null) {
                map.getOverlays().remove(guard);
            }
        } catch (Exception e) {
            Log.w("HazardsLayer", "map listeners not removed", e);
        }
        mapListener = null;
        View view = popupView;
        // The same parent check as hidePopup: the panel is hidden only while the card is attached.
        if ((view != null ? view.getParent() : null) != null) {
            try {
                fragment.hideBottomPanel();
            } catch (Exception e) {
                // map view already detached
            }
        }
        // Cleared even when hiding the panel failed.
        popupView = null;
        selectedId = 0;
        try {
            FolderOverlay overlay = hazardsOverlay;
            if (overlay != null) {
                map.getOverlays().remove(overlay);
            }
        } catch (Exception e) {
            Log.w("HazardsLayer", "hazard overlay not removed", e);
        }
        hazardsOverlay = null;
        dragGuard = null;
        // Reset so the next attach renders at once and starts with no drag in progress.
        pendingRender = false;
        markerDragActive = false;
        dragPoint = null;
        // A report still in flight at detach does not block reports after the next attach.
        reportBusy = false;
        // Cleared last, so host stays set if an uncaught failure stops detach earlier, and the
        // next attach detaches again.
        HazardsLayer.host = null;
    }

    /** Attaches the feature to [host]; replaces any previous attachment. */
    @Override
    public final void attach(MapHost host) {
        // Always starts from a fully detached state.
        if (HazardsLayer.host != null) {
            detach();
        }
        LifecycleOwner lifecycleOwner;
        try {
            // getViewLifecycleOwner throws IllegalStateException when the fragment has no view.
            lifecycleOwner = ((MapFragment) host).getViewLifecycleOwner();
        } catch (IllegalStateException e) {
            // Returns before host is set, leaving the feature detached.
            return;
        }
        // Per-user cache hygiene: a different user id must not see the
        // previous user's hazards.
        int userId = TokenManager.INSTANCE.getUserId();
        // Runs before host and the listeners are set up, so the first render already uses the
        // emptied store.
        if (userId != currentUserId) {
            // Example: after signing in as another user, the first attach empties the store and
            // the change records, and lastRefreshMs 0 forces the fetch at the end.
            currentUserId = userId;
            hazardsById.clear();
            changeSeqById.clear();
            lastRefreshMs = 0L;
            lastRefreshPoint = null;
        }
        MapFragment fragment = (MapFragment) host;
        MapView map = fragment.getMapView();
        // Set before refreshMarkers and refreshHazards, which both return early while host is null.
        HazardsLayer.host = host;
        // Scope: child of the view lifecycle's job, on the main dispatcher.
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(lifecycleOwner);
        Job.Key jobKey = Job.Key;
        Job parentJob = (Job) lifecycleScope.getCoroutineContext().get(jobKey);
        CompletableJob job = SupervisorKt.SupervisorJob(parentJob);
        CoroutineDispatcher dispatchers = Dispatchers.getDefault();
        // Main.immediate runs a task started from the main thread right away, up to its first
        // suspension.
        HazardsLayer.scope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getMain().getImmediate()));
        FolderOverlay overlay = new FolderOverlay();
        overlay.setName("hazards");
        hazardsOverlay = overlay;
        map.getOverlays().add(overlay);
        try {
            String label = map.getContext().getString(2131887430);
            // Failing to add the button does not stop the attach.
            fragment.addActionButton(2131231039, label, MapFragmentAction.SHOW_REPORT_SHEET);
        } catch (Exception e) {
            Log.w("HazardsLayer", "hazard button not added", e);
        }
        try {
            ArrayList<AutoCloseable> listeners = eventListeners;
            // Both handles go into eventListeners for detach to close.
            listeners.add(SocketExtKt.socketListenUntilDestroyed(lifecycleOwner, "hazard_upserted", HazardEventHandler.UPSERT_HAZARD));
            listeners.add(SocketExtKt.socketListenUntilDestroyed(lifecycleOwner, "hazard_removed", HazardEventHandler.REMOVE_HAZARD));
        } catch (Exception e) {
            Log.w("HazardsLayer", "hazard socket listeners not added", e);
        }
        map.setOnDragListener(dragListener);
        DragGuardOverlay guard = dragGuard = new DragGuardOverlay(0);
        // Added after the hazard overlay, so it sits above it in the overlay list.
        map.getOverlays().add(guard);
        // The scroll and zoom listener is kept in mapListener so detach can remove it.
        map.addMapListener(mapListener = new MapScrollZoomListener());
        // Shows the in-memory store first. The fetch then updates it.
        refreshMarkers();
        // Example: a last fetch 30 s ago gives force false, so the fetch still happens only if the
        // center moved more than 15 km.
        long now = SystemClock.elapsedRealtime();
        long last = lastRefreshMs;
        // Forced when the last fetch was more than 60 s ago or never happened.
        refreshHazards(now - last > 60000L || last == 0L);
    }

    /** Re-fetches if due and re-renders from the in-memory store. */
    @Override
    public final void refresh() {
        // Fetch check first, then render from whatever the store holds now.
        refreshHazards(false);
        refreshMarkers();
    }

    @Override
    public final boolean onLongPress(GeoPoint p) {
        // Long presses are never handled here.
        return false;
    }

    // Second names its callers use (first-commit names)
    public static void fetchNearby(boolean force) {
        // fetchNearby, reload and sendHazardReport only forward, with no checks of their own.
        refreshHazards(force);
    }

    public static void reload(boolean force) {
        refreshHazards(force);
    }

    public static void sendHazardReport(String type, GeoPoint point, boolean atMe) {
        reportHazard(type, point, atMe);
    }

    public static HazardEntry toHazardEntry(HazardDto dto) {
        return toEntry(dto);
    }

    /**
     * The same map object as changeSeqById, so writes through either name are seen by both.
     */
    public static final HashMap<Integer, Long> touchOrder = changeSeqById;
    // Second names its callers use (first-commit names), app/tasks M-Z

    // Second names its callers use (first-commit names), session 4
    public static final HazardsLayer instance = INSTANCE;
}
