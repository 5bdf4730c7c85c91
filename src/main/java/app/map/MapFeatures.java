package app.map;

import android.util.Log;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * The map's features with their lifecycle: attached together to a host,
 * detached together when that host goes away.
 */
public abstract class MapFeatures {
    /**
     * Weak, so this holder never keeps a destroyed host alive.
     */
    public static WeakReference<MapHost> hostRef;
    /**
     * Attach, detach and refresh all run in this order: route layer first, then hazards.
     */
    public static final List<MapFeature> features = CollectionsKt.listOf(new MapFeature[]{RouteLayer.INSTANCE, HazardsLayer.INSTANCE});

    public static void attachAll(MapHost host) {
        hostRef = new WeakReference<>(host);
        for (MapFeature feature : features) {
            // A failing feature is logged and does not stop the others.
            try {
                feature.attach(host);
            } catch (Exception e) {
                Log.w("MapFeatures", "attach failed: ".concat(feature.getClass().getSimpleName()), e);
            }
        }
    }

    public static void detachAll(MapHost host) {
        Reference<MapHost> ref = hostRef;
        MapHost current;
        if (ref != null) {
            current = ref.get();
        } else {
            current = null;
        }
        // A stale destroy of an older host must not tear down the current one.
        if (current == null || current == host) {
            // Cleared before detaching, so a repeated call for the same host finds no current host
            // and detaches again. HazardsLayer then returns early.
            hostRef = null;
            for (MapFeature feature : features) {
                try {
                    feature.detach();
                } catch (Exception e) {
                    Log.w("MapFeatures", "detach failed: ".concat(feature.getClass().getSimpleName()), e);
                }
            }
        }
    }

    public static void refreshAll() {
        for (MapFeature feature : features) {
            try {
                feature.refresh();
            } catch (Exception e) {
                Log.w("MapFeatures", "refresh failed: ".concat(feature.getClass().getSimpleName()), e);
            }
        }
    }
}
