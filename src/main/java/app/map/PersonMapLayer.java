/*
 * Keeps an osmdroid layer of people in step with a list. refreshClusters projects each person to
 * screen pixels and groups those within 44dp into numbered cluster markers. Each person left alone
 * gets a marker and, when the position is approximate, an accuracy circle, both through
 * updatePerson. Icons come from iconFor, cached under a signature string from personSignature, so
 * a marker is redrawn only when an input to its picture changes; avatar bitmaps are fetched with
 * Glide. All state sits in maps keyed by person id or cluster key, which refreshClusters first
 * prunes of anything no longer shown and then updates.
 */
package app.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.plugin.data.MapPerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;

import app.avatar.AvatarGenerator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import runnables.DelayedRunnable;
import app.lifecycle.MarkerClickHandler;
import app.tasks.ImageTarget;
import kotlin.jvm.internal.Intrinsics;
import app.tasks.MapFragmentAction;
import app.tasks.MapUpdateHandler;
import app.ui.OverlayClickListener;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import kotlin.collections.CollectionsKt;

public final class PersonMapLayer {
    public final MapView mapView;
    public final Context context;
    /**
     * Invoked by iconFor to get a Glide RequestManager. A null result skips the download without
     * marking the URL pending, so a later icon build tries again.
     */
    public final Function0 requestProvider;
    public final String approxLabel;
    public final String revealingLabel;

    public final FolderOverlay peopleOverlay;
    public final FolderOverlay polygonOverlay;
    public final FolderOverlay markerOverlay;
    public final FolderOverlay routeOverlay;
    public final Function1 dataSource;

    /**
     * The list refreshClusters lays out; callers replace it and then call refreshClusters. People
     * with a null lat or lng are projected and averaged as 0, but updatePerson gives them no
     * marker.
     */
    public List people = CollectionsKt.emptyList();
    /**
     * While true, refreshClusters returns at once and clearRoute removes route overlays without
     * redrawing the map.
     */
    public boolean paused;

    public final HashMap pendingIcons = new HashMap();
    /**
     * Person id to that person's own marker. After a refresh only people standing alone keep an
     * entry; clustered or departed ids are removed.
     */
    public final HashMap markersById = new HashMap();
    /**
     * Person id to the signature last applied to that marker; updatePerson compares against it to
     * decide whether to set a new icon.
     */
    public final HashMap markerSignatures = new HashMap();
    /**
     * Person id to the accuracy polygon, and in circleSignatures to its "lat,lng,precision" key,
     * used to skip rebuilding an unchanged circle.
     */
    public final HashMap circlesById = new HashMap();
    public final HashMap circleSignatures = new HashMap();
    /**
     * Cluster key to cluster marker; clusterMembers maps the same key to its member ids, and
     * idToCluster maps each member id back to its key.
     */
    public final HashMap clusterMarkers = new HashMap();
    public final HashMap clusterMembers = new HashMap();
    public final HashMap idToCluster = new HashMap();
    /**
     * Signature to rendered MapIcon. An LruCache with the default sizeOf counts entries, so it
     * holds up to 240 icons.
     */
    public final LruCache iconLruCache = new LruCache(240);
    /**
     * Member count to cluster drawable, so each distinct count is drawn once and then shared;
     * entries are never evicted.
     */
    public final HashMap clusterIcons = new HashMap();

    /**
     * Avatar bitmaps keyed by resolved URL. A URL appearing here flips the haveIcon part of the
     * signature, which makes the next update redraw the marker.
     */
    public final BitmapLruCache bitmapCache = new BitmapLruCache(8388608);

    /**
     * URLs with a download in flight; iconFor starts no second request for them. failedUrls is
     * only read here, and iconFor never requests a URL found in it.
     */
    public final HashSet pendingUrls = new HashSet();
    public final HashSet failedUrls = new HashSet();

    /**
     * Key of the cluster whose route is shown. refreshClusters clears the route once that key no
     * longer forms a cluster, and clearRoute resets it to null.
     */
    public java.lang.String selectedKey;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DelayedRunnable clearRunnable = new DelayedRunnable(24, this);
    /**
     * Screen density, used to scale the 44dp cluster radius and the 1.5dp circle outline to
     * pixels.
     */
    public final float density;
    /**
     * Initials bitmaps by display name, generated once at 120 px for alias people who have no
     * avatar URL.
     */
    public final HashMap placeholderIcons = new HashMap();

    /*
     * The names MapFragment uses for the fields above (updatePeople, and onDestroyView's release,
     * which clears them in their declaration order): the same objects, not copies.
     */
    /** pendingIcons: the shown people by id. */
    public final HashMap peopleById = this.pendingIcons;
    /** markerSignatures. */
    public final HashMap markerKeys = this.markerSignatures;
    /** circlesById. */
    public final HashMap positions = this.circlesById;
    /** circleSignatures. */
    public final HashMap targetPositions = this.circleSignatures;
    /** clusterMarkers. */
    public final HashMap animators = this.clusterMarkers;
    /** clusterMembers. */
    public final HashMap labels = this.clusterMembers;
    /** idToCluster. */
    public final HashMap revealStates = this.idToCluster;
    /** markersById: MapEventCollector's name (the plugged person's marker ends the route). */
    public final HashMap markers = this.markersById;
    /** idToCluster: MapEventCollector's name (the cluster that holds a person without a marker). */
    public final HashMap clusterKeys = this.idToCluster;
    /** iconLruCache. */
    public final LruCache avatarCache = this.iconLruCache;
    /** clusterIcons. */
    public final HashMap pendingAvatars = this.clusterIcons;
    /** bitmapCache. */
    public final BitmapLruCache iconCache = this.bitmapCache;
    /** pendingUrls. */
    public final HashSet loadingAvatars = this.pendingUrls;
    /** clearRunnable. */
    public final DelayedRunnable refreshRunnable = this.clearRunnable;
    /** routeOverlay, markerOverlay and polygonOverlay: the people folder's layers, top to bottom. */
    public final FolderOverlay topLayer;
    public final FolderOverlay middleLayer;
    public final FolderOverlay bottomLayer;

    /**
     * peopleOverlay is the single overlay a caller adds to the map; everything this class draws
     * lives in its three child folders.
     */
    public PersonMapLayer(MapView mapView, Context context, MapFragmentAction mapFragmentAction, String approxLabel, String revealingLabel, MapUpdateHandler mapUpdateHandler) {
        this.mapView = mapView;
        this.context = context;
        this.requestProvider = mapFragmentAction;
        this.approxLabel = approxLabel;
        this.revealingLabel = revealingLabel;
        this.dataSource = mapUpdateHandler;

        FolderOverlay people = new FolderOverlay();
        people.setName("people");
        this.peopleOverlay = people;
        this.polygonOverlay = new FolderOverlay();
        this.markerOverlay = new FolderOverlay();
        this.routeOverlay = new FolderOverlay();
        this.topLayer = this.routeOverlay;
        this.middleLayer = this.markerOverlay;
        this.bottomLayer = this.polygonOverlay;

        this.density = context.getResources().getDisplayMetrics().density;

        // Children draw in the order added, so circles sit under markers and the route draws over
        // both.
        this.peopleOverlay.add(this.polygonOverlay);
        this.peopleOverlay.add(this.markerOverlay);
        this.peopleOverlay.add(this.routeOverlay);
    }

    /**
     * Encodes every input that changes a person's icon into one "|"-separated string, for example
     * "7|null|false|3|<approxLabel>|false|<name>" for id 7 with no avatar, tier 3, approximate and
     * active. When the avatar arrives, haveIcon turns true, the string changes, and both the
     * marker check and the icon cache miss.
     */
    public final String personSignature(MapPerson mapPerson) {
        String url = resolveAvatarUrl(mapPerson);
        boolean haveIcon = url != null && this.bitmapCache.get(url) != null;
        String str = mapPerson.getRevealing() ? this.revealingLabel : (mapPerson.getApprox() ? this.approxLabel : null);
        // Offline means a non-null presence other than "active", and only when the person is not
        // revealing; a null presence counts as online.
        boolean offline = mapPerson.getPresence() != null && !Intrinsics.areEqual(mapPerson.getPresence(), "active") && !mapPerson.getRevealing();
        return mapPerson.getId() + "|" + url + "|" + haveIcon + "|" + mapPerson.getTier() + "|" + str + "|" + offline + "|" + mapPerson.getDisplayName();
    }

    /**
     * Creates or updates one standalone person's marker and accuracy circle. refreshClusters calls
     * it only for people outside any cluster. It returns before touching anything when lat or lng
     * is null.
     */
    public final void updatePerson(MapPerson mapPerson) {
        Double lat = mapPerson.getLat();
        if (lat == null) {
            return;
        }
        Double lng = mapPerson.getLng();
        if (lng == null) {
            return;
        }
        int precisionM = 0;
        GeoPoint geoPoint = new GeoPoint(lat.doubleValue(), lng.doubleValue());
        HashMap markersById = this.markersById;
        Marker marker = (Marker) markersById.get(mapPerson.getId());
        // A new marker has no info window and does not pan the map when tapped; its click goes to
        // PersonSelectListener with this person's id.
        if (marker == null) {
            int id = mapPerson.getId();
            marker = new Marker(this.mapView);
            marker.setInfoWindow(null);
            marker.setPanToView(false);
            marker.setOnMarkerClickListener(new PersonSelectListener(id, 0, this));
            this.markerOverlay.add(marker);
            markersById.put(mapPerson.getId(), marker);
        }
        GeoPoint geoPoint2 = marker.getPosition();
        // The position is written only when it differs, compared as exact doubles.
        if (geoPoint2 == null || geoPoint2.getLatitude() != geoPoint.getLatitude() || geoPoint2.getLongitude() != geoPoint.getLongitude()) {
            marker.setPosition(geoPoint);
        }
        String strPersonSignature = personSignature(mapPerson);
        HashMap markerSignatures = this.markerSignatures;
        // The icon and its vertical anchor are reset only when the signature changed since the
        // last update of this id.
        if (!Intrinsics.areEqual(markerSignatures.get(mapPerson.getId()), strPersonSignature)) {
            MapIcon mapIconIconFor = iconFor(mapPerson);
            marker.setIcon(mapIconIconFor.drawable);
            marker.setAnchor(0.5f, mapIconIconFor.anchorV);
            markerSignatures.put(mapPerson.getId(), strPersonSignature);
        }
        // A null precision counts as 0, which means no circle is drawn.
        Integer precisionM2 = mapPerson.getPrecisionM();
        if (precisionM2 != null) {
            precisionM = precisionM2;
        }
        boolean zIsApprox = mapPerson.getApprox();
        FolderOverlay folderOverlay = this.polygonOverlay;
        HashMap hashMap = this.circlesById;
        HashMap hashMap2 = this.circleSignatures;
        // The circle key joins lat, lng and precision, for example "52.5,13.4,100", so moving or
        // changing precision rebuilds the points while an unchanged fix does nothing.
        if (zIsApprox && precisionM > 0) {
            int id2 = mapPerson.getId();
            StringBuilder sb = new StringBuilder();
            sb.append(geoPoint.getLatitude());
            sb.append(',');
            sb.append(geoPoint.getLongitude());
            sb.append(',');
            sb.append(precisionM);
            String string = sb.toString();
            if (!Intrinsics.areEqual(hashMap2.get(id2), string)) {
                Polygon polygon = (Polygon) hashMap.get(id2);
                if (polygon == null) {
                    polygon = new Polygon();
                    polygon.getFillPaint().setColor(Color.argb(34, 155, 245, 155));
                    polygon.getOutlinePaint().setColor(Color.argb(90, 132, 197, 132));
                    polygon.getOutlinePaint().setStrokeWidth(1.5f * this.density);
                    polygon.setOnClickListener(new OverlayClickListener(9));
                    folderOverlay.add(polygon);
                    hashMap.put(id2, polygon);
                }
                // The drawn radius is 0.71 of the precision, so 100 m precision gives a 71 m
                // circle.
                polygon.setPoints(Polygon.pointsAsCircle(geoPoint, precisionM * 0.71d));
                hashMap2.put(id2, string);
                return;
            }
            // Both approximate branches return here, so the removal below runs only for exact
            // positions or zero precision.
            return;
        }
        // The position is exact or has no precision, so any circle left from an earlier
        // approximate fix is dropped together with its key.
        int id3 = mapPerson.getId();
        Polygon polygon3 = (Polygon) hashMap.remove(Integer.valueOf(id3));
        if (polygon3 != null) {
            folderOverlay.remove(polygon3);
        }
        hashMap2.remove(Integer.valueOf(id3));
    }

    /**
     * Cancels any pending clearRunnable, drops the selection and empties routeOverlay. When the
     * overlay is already empty or null it returns without redrawing.
     */
    public final void clearRoute() {
        this.handler.removeCallbacks(this.clearRunnable);
        this.selectedKey = null;
        FolderOverlay folderOverlay = this.routeOverlay;
        List<Overlay> items = folderOverlay.getItems();
        if (items == null) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        // Iterates a copy so that removing items does not modify the list being walked.
        Iterator it = CollectionsKt.toList(items).iterator();
        while (it.hasNext()) {
            folderOverlay.remove((Overlay) it.next());
        }
        if (this.paused) {
            return;
        }
        this.mapView.invalidate();
    }

    /**
     * Returns the icon cached for the current signature, or else renders one. On a miss it may
     * start an avatar download and, until that arrives, renders with no bitmap or with an initials
     * placeholder.
     */
    public final MapIcon iconFor(MapPerson mapPerson) {
        String strPersonSignature = personSignature(mapPerson);
        LruCache lruCache = this.iconLruCache;
        MapIcon mapIcon = (MapIcon) lruCache.get(strPersonSignature);
        if (mapIcon != null) {
            return mapIcon;
        }
        String strResolveAvatarUrl = resolveAvatarUrl(mapPerson);
        Bitmap bitmap = strResolveAvatarUrl != null ? (Bitmap) this.bitmapCache.get(strResolveAvatarUrl) : null;
        HashSet hashSet = this.pendingUrls;
        // A download starts only when a URL exists, is not yet cached, and is neither pending nor
        // known to have failed.
        if (strResolveAvatarUrl != null && bitmap == null && !hashSet.contains(strResolveAvatarUrl) && !this.failedUrls.contains(strResolveAvatarUrl)) {
            RequestManager requestManager = (RequestManager) this.requestProvider.invoke();
            if (requestManager != null) {
                // The URL is marked pending before the request, so repeated icon builds do not
                // queue duplicate loads.
                hashSet.add(strResolveAvatarUrl);
                // Avatars are loaded as 120x120 circle-cropped bitmaps, and ImageTarget receives
                // them for this URL.
                RequestBuilder requestBuilder = requestManager.asBitmap().load(strResolveAvatarUrl).override(120, 120).circleCrop();
                requestBuilder.into(new ImageTarget(2, this, strResolveAvatarUrl));
            }
        }
        // The initials placeholder is used only for aliases with no URL at all; a person whose URL
        // is still loading is drawn with a null bitmap.
        if (bitmap == null && strResolveAvatarUrl == null && mapPerson.isAlias() == 1) {
            String displayName = mapPerson.getDisplayName();
            HashMap hashMap = this.placeholderIcons;
            Bitmap bitmapCreateInitialsBitmap = (Bitmap) hashMap.get(displayName);
            if (bitmapCreateInitialsBitmap == null) {
                bitmapCreateInitialsBitmap = AvatarGenerator.createInitialsBitmap(120, displayName);
                hashMap.put(displayName, bitmapCreateInitialsBitmap);
            }
            bitmap = bitmapCreateInitialsBitmap;
        }
        List list = MarkerRenderer.tierStyles;
        Resources resources = this.context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        // Label and offline are worked out exactly as in personSignature, so the cache key matches
        // what was drawn.
        MapIcon mapIconRenderMarker = MarkerRenderer.renderMarker(resources, mapPerson.getId(), mapPerson.getDisplayName(), mapPerson.getTier(), bitmap, mapPerson.getRevealing() ? this.revealingLabel : (mapPerson.getApprox() ? this.approxLabel : null), mapPerson.getRevealing(), mapPerson.getPresence() != null && !Intrinsics.areEqual(mapPerson.getPresence(), "active") && !mapPerson.getRevealing());
        // The icon is stored under the signature computed at entry, before any download began.
        lruCache.put(strPersonSignature, mapIconRenderMarker);
        return mapIconRenderMarker;
    }

    /**
     * Rebuilds the whole layer from people in a fixed order. It clusters the points, prunes stale
     * markers, circles and clusters, updates people standing alone, places clusters at their
     * members' mean position, raises revealing markers and redraws.
     */
    public final void refreshClusters() {
        if (this.paused) {
            return;
        }
        List list = this.people;
        int size = list.size();
        MapView mapView = this.mapView;
        // Before layout there is no usable projection, so every point stays null. Nobody is then
        // clustered and everyone gets a single marker.
        boolean laidOut = mapView.isLayoutOccurred() && mapView.getWidth() > 0;
        Point[] pointArr = new Point[size];
        if (laidOut) {
            Projection projection = mapView.getProjection();
            for (int i = 0; i < size; i++) {
                MapPerson mapPerson = (MapPerson) list.get(i);
                Double lat = mapPerson.getLat();
                double latValue = lat != null ? lat.doubleValue() : 0.0d;
                Double lng = mapPerson.getLng();
                pointArr[i] = projection.toPixels(new GeoPoint(latValue, lng != null ? lng.doubleValue() : 0.0d), null);
            }
        }
        // People closer than 44dp on screen share one cluster; revealing people are never clustered.
        float clusterRadius = this.density * 44.0f;
        boolean[] assigned = new boolean[size];
        HashSet hashSet = new HashSet();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Greedy grouping: each unassigned person seeds a group, and later people join if they lie
        // within the radius of the seed itself. With A at 0, B at 40dp and C at 80dp in a row, A
        // and B cluster, and C stays alone even though it is 40dp from B.
        for (int i = 0; i < size; i++) {
            if (!assigned[i]) {
                assigned[i] = true;
                ArrayList group = CollectionsKt.arrayListOf(new MapPerson[]{(MapPerson) list.get(i)});
                Point point = pointArr[i];
                // A seed with no point, or one that is revealing, stays a group of one.
                if (point != null && !((MapPerson) list.get(i)).getRevealing()) {
                    for (int j = i + 1; j < size; j++) {
                        if (!assigned[j] && !((MapPerson) list.get(j)).getRevealing()) {
                            Point point2 = pointArr[j];
                            if (point2 != null && Math.hypot(point.x - point2.x, point.y - point2.y) < clusterRadius) {
                                assigned[j] = true;
                                group.add(list.get(j));
                            }
                        }
                    }
                }
                // Groups of one are recorded by person id; larger groups are recorded under a key
                // built from their members.
                if (group.size() == 1) {
                    hashSet.add(((MapPerson) group.get(0)).getId());
                } else {
                    // The key joins members with commas in list order, with no limit on length.
                    // The same members in the same order keep the same key, and therefore reuse
                    // their marker and icon.
                    linkedHashMap.put(CollectionsKt.joinToString(group, ",", "", "", -1, "...", HazardEventHandler.PERSON_ID), group);
                }
            }
        }
        // Drops single markers for ids that are now clustered or gone, along with their
        // signatures, so a person who later leaves a cluster gets a fresh marker and icon.
        HashMap hashMap = this.markersById;
        Iterator it = CollectionsKt.toList(hashMap.keySet()).iterator();
        while (it.hasNext()) {
            Integer num = (Integer) it.next();
            if (!hashSet.contains(num)) {
                Marker marker = (Marker) hashMap.remove(num);
                if (marker != null) {
                    this.markerOverlay.remove(marker);
                }
                this.markerSignatures.remove(num);
            }
        }
        // Circles of people no longer standing alone are removed in the same way.
        HashMap hashMap2 = this.circlesById;
        Iterator it2 = CollectionsKt.toList(hashMap2.keySet()).iterator();
        while (it2.hasNext()) {
            Integer num2 = (Integer) it2.next();
            if (!hashSet.contains(num2)) {
                Intrinsics.checkNotNull(num2);
                int iIntValue = num2.intValue();
                Polygon polygon = (Polygon) hashMap2.remove(Integer.valueOf(iIntValue));
                if (polygon != null) {
                    this.polygonOverlay.remove(polygon);
                }
                this.circleSignatures.remove(Integer.valueOf(iIntValue));
            }
        }
        // Cluster markers whose key did not reappear are removed; any change in membership
        // produces a new key and thus a new marker.
        HashMap hashMap3 = this.clusterMarkers;
        Iterator it3 = CollectionsKt.toList(hashMap3.keySet()).iterator();
        while (it3.hasNext()) {
            String str = (String) it3.next();
            Intrinsics.checkNotNull(str);
            if (!linkedHashMap.containsKey(str)) {
                Marker marker2 = (Marker) hashMap3.remove(str);
                if (marker2 != null) {
                    this.markerOverlay.remove(marker2);
                }
                this.clusterMembers.remove(str);
            }
        }
        // The map from ids to clusters is rebuilt from scratch in the cluster loop below.
        this.idToCluster.clear();
        String str2 = this.selectedKey;
        // A route tied to a cluster that no longer exists is cleared.
        if (str2 != null && !linkedHashMap.containsKey(str2)) {
            clearRoute();
        }
        for (MapPerson mapPerson : (List<MapPerson>) list) {
            if (hashSet.contains(mapPerson.getId())) {
                updatePerson(mapPerson);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String str3 = (String) entry.getKey();
            List list2 = (List) entry.getValue();
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
            Iterator it4 = list2.iterator();
            while (it4.hasNext()) {
                Double memberLat = ((MapPerson) it4.next()).getLat();
                arrayList.add(Double.valueOf(memberLat != null ? memberLat.doubleValue() : 0.0d));
            }
            // The cluster centre is the plain mean of member lat and lng, with null values counted
            // as 0.
            double averageLat = CollectionsKt.averageOfDouble(arrayList);
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
            Iterator it5 = list2.iterator();
            while (it5.hasNext()) {
                Double memberLng = ((MapPerson) it5.next()).getLng();
                arrayList2.add(Double.valueOf(memberLng != null ? memberLng.doubleValue() : 0.0d));
            }
            GeoPoint geoPoint = new GeoPoint(averageLat, CollectionsKt.averageOfDouble(arrayList2));
            Marker marker3 = (Marker) hashMap3.get(str3);
            if (marker3 == null) {
                marker3 = new Marker(this.mapView);
                marker3.setInfoWindow(null);
                marker3.setPanToView(false);
                marker3.setAnchor(0.5f, 0.5f);
                marker3.setOnMarkerClickListener(new MarkerClickHandler(this, str3));
                this.markerOverlay.add(marker3);
                hashMap3.put(str3, marker3);
            }
            // Unlike single markers, a cluster marker's position is written on every refresh.
            marker3.setPosition(geoPoint);
            HashMap hashMap4 = this.clusterIcons;
            Integer numValueOf = Integer.valueOf(list2.size());
            Object drawable = hashMap4.get(numValueOf);
            if (drawable == null) {
                List list3 = MarkerRenderer.tierStyles;
                Resources resources = this.context.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                int size2 = list2.size();
                // The icon is 56dp square. At density 2 that is 112 px, with centre 56, halo
                // radius 60, fill 52, ring 50 and text size about 42.6.
                int iconSize = (int) (56 * resources.getDisplayMetrics().density);
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
                Canvas canvas = new Canvas(bitmapCreateBitmap);
                float sizePx = iconSize;
                float center = sizePx / 2.0f;
                float radius = center - 4.0f;
                Paint paint = new Paint(1);
                paint.setColor(1083962779);
                Paint.Style style = Paint.Style.FILL;
                paint.setStyle(style);
                canvas.drawCircle(center, center, radius + 8.0f, paint);
                Paint paint2 = new Paint(1);
                paint2.setColor(-15058390);
                paint2.setStyle(style);
                canvas.drawCircle(center, center, radius, paint2);
                Paint paint3 = new Paint(1);
                paint3.setColor(-8075900);
                paint3.setStyle(Paint.Style.STROKE);
                paint3.setStrokeWidth(3.0f);
                canvas.drawCircle(center, center, radius - 2.0f, paint3);
                Paint paint4 = new Paint(1);
                paint4.setColor(-6556261);
                paint4.setTextSize(sizePx * 0.38f);
                paint4.setTextAlign(Paint.Align.CENTER);
                paint4.setTypeface(Typeface.DEFAULT_BOLD);
                // The baseline is moved down by half of ascent plus descent, which centres the
                // count vertically on the circle.
                canvas.drawText(String.valueOf(size2), center, center - ((paint4.getFontMetrics().ascent + paint4.getFontMetrics().descent) / 2.0f), paint4);
                drawable = new BitmapDrawable(resources, bitmapCreateBitmap);
                hashMap4.put(numValueOf, drawable);
            }
            marker3.setIcon((Drawable) drawable);
            ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
            Iterator it6 = list2.iterator();
            while (it6.hasNext()) {
                arrayList3.add(Integer.valueOf(((MapPerson) it6.next()).getId()));
            }
            // The members are stored both ways, so a cluster's ids and any id's cluster can each
            // be looked up.
            this.clusterMembers.put(str3, arrayList3);
            Iterator it7 = arrayList3.iterator();
            while (it7.hasNext()) {
                this.idToCluster.put(((Number) it7.next()).intValue(), str3);
            }
        }
        MapView mapView2 = this.mapView;
        // Re-adding revealing markers puts them on top of the others.
        for (MapPerson mapPerson2 : (List<MapPerson>) list) {
            // Only markers that exist are moved: revealing people always stand alone, but those
            // with a null lat or lng have no marker.
            if (mapPerson2.getRevealing()) {
                Marker marker4 = (Marker) hashMap.get(mapPerson2.getId());
                if (marker4 != null) {
                    this.markerOverlay.remove(marker4);
                    this.markerOverlay.add(marker4);
                }
            }
        }
        // The map is redrawn on every refresh, even when nothing changed.
        mapView2.invalidate();
    }

    public static String resolveAvatarUrl(MapPerson mapPerson) {
        String url = mapPerson.getAvatarUrl();
        if (url == null || StringsKt.isBlank(url)) {
            url = null;
        }
        return url != null ? (StringsKt.startsWith(url, "http://", false) || StringsKt.startsWith(url, "https://", false)) ? url : "https://www.mapshare.example".concat(url) : null;
    }

    /** refreshClusters: MapFragment.updatePeople's name for it. */
    public final void render() {
        refreshClusters();
    }
}
