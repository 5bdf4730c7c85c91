/*
 * Picks the tile source for each osmdroid MapView and may start a background probe of the tile
 * server. The last probe result lives in process-wide volatile fields and is restored once per
 * process from the gp_map_tiles preferences. When that result is TRUE, the lazily built tileSource
 * is used. A new probe is launched only when none is running, at least 30 minutes of uptime have
 * passed since lastCheckElapsed (or it is 0), and no result from the last 24 hours exists. The
 * view is then kept as a weak reference in pendingViews.
 */
package app.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import com.plugin.data.HostOverride;
import org.osmdroid.views.MapView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.SupervisorKt;

public abstract class MapTileConfig {

   public static final Handler mainHandler = new Handler(Looper.getMainLooper());

   /**
    * A supervisor job on the IO dispatcher, so one failed probe does not cancel the scope for
    * later probes.
    */
   public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
      SupervisorKt.SupervisorJob(null).plus(
         Dispatchers.getIO()
      )
   );

   public static final Lazy tileSource = LazyKt.lazy(
      MapFragmentAction.HAZARD_TILE_SOURCE
   );

   public static final ArrayList pendingViews = new ArrayList();

   /**
    * Null means no result has been restored or recorded yet.
    */
   public static volatile Boolean serverOk;

   public static volatile long checkedAt;

   public static volatile boolean checking;

   public static volatile boolean initialized;

   public static volatile long lastCheckElapsed;

   public static void configureTileSource(final MapView mapView) {
      Context ctx = mapView.getContext().getApplicationContext();
      Intrinsics.checkNotNull(ctx);
      // Sets osmdroid's user agent on every call, before setTileSource can request any tiles.
      Configuration.getInstance().setUserAgentValue("MapApp/1.0.100 (Android; " + ctx.getPackageName() + "; +https://mapapp.example)");
      boolean cached = initialized;
      if (!cached) {
         initialized = true;

         // restore the last probe result once per process
         try {
            SharedPreferences prefs = ctx.getSharedPreferences("gp_map_tiles", 0);
            if (prefs.contains("server_ok")) {
               // The result is stored as an int: 1 restores TRUE, and any other value restores
               // FALSE.
               serverOk = prefs.getInt("server_ok", 0) == 1;
               checkedAt = prefs.getLong("checked_at", 0L);
            }
         } catch (Exception ignored) {
         }
      }

      boolean lastCheck = Intrinsics.areEqual(serverOk, Boolean.TRUE);
      final ITileSource source;
      if (lastCheck) {
         source = (ITileSource) tileSource.getValue();
      } else {
         // Without a TRUE result, the custom source is still used when HostOverride.current() is
         // non-null; otherwise MAPNIK is used.
         source = HostOverride.current() != null ? (ITileSource) tileSource.getValue() : TileSourceFactory.MAPNIK;
      }

      mapView.setTileSource(source);
      if (!checking) {
         final long now = System.currentTimeMillis();
         // 1800000 ms is 30 minutes of elapsedRealtime, which keeps counting during sleep and is
         // not affected by wall-clock changes.
         if (lastCheckElapsed == 0L || SystemClock.elapsedRealtime() - lastCheckElapsed >= 1800000L) {
            Boolean last = serverOk;
            // a known result is reused for a day
            if (last != null) {
               if (!Intrinsics.areEqual(last, Boolean.FALSE)) {
                  if (!Intrinsics.areEqual(last, Boolean.TRUE)) {
                     throw new NoWhenBranchMatchedException();
                  }
                  // 86400000 ms is 24 hours. The now >= checkedAt test treats a checkedAt in the
                  // future as stale, which forces a new probe.
                  if (now - checkedAt <= 86400000L && now >= checkedAt) {
                     return;
                  }
               } else if (now - checkedAt <= 86400000L && now >= checkedAt) {
                  return;
               }
            }

            ArrayList views = pendingViews;
            final HazardEventHandler predicate = HazardEventHandler.WEAK_REF_CHECK;
            // Entries matching WEAK_REF_CHECK are removed before this view is added.
            CollectionsKt.removeAll(views, predicate);
            views.add(new WeakReference(mapView));
            // checking is set before the launch so that calls arriving in the meantime skip
            // scheduling a second probe. Nothing in this method clears it.
            checking = true;
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new TileProbeJob(ctx).probe(c));
         }
      }
   }

    // Second names its callers use (first-commit names)
    public static void configure(MapView mapView) {
        configureTileSource(mapView);
    }
}
