/*
 * Carries out map and voice-player actions chosen by kind, all through static state on VoicePlayer
 * and RouteLayer. Kind 0 cycles the playback speed. Kinds 1 to 5 clear the route, choose a travel
 * profile or toggle tolls. Kind 6 retries a failed route or asks for a location, depending on the
 * route state. Any other kind recentres the map on the user's position. Kind 6 and the default do
 * nothing while RouteLayer.host is null.
 */
package app.listeners;

import app.map.MapHost;
import app.map.RouteLayer;

import geo.GeoUtils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.plugin.ui.fragments.MapFragment;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import app.media2.LoadState;
import app.media2.VoicePlayer;
import kotlin.jvm.internal.Intrinsics;


public final class MapClickHandler implements View.OnClickListener {
    public final int kind;

    public MapClickHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Cycle to the next of the three playback speeds.
                float[] speeds = VoicePlayer.SPEEDS;
                float current = VoicePlayer.speed;
                int index = 0;

                // Looks for the current speed among the first three entries using exact float
                // equality.
                for (; index < 3; ++index) {
                    if (speeds[index] == current) {
                        break;
                    }
                }

                // A speed not found among the three leaves index at 3; setting it to -1 makes the
                // next step choose speeds[0].
                if (index >= 3) {
                    index = -1;
                }
                // Wraps around: if the current speed is speeds[2], index 2 gives (2 + 1) % 3 = 0,
                // so the next speed is speeds[0].
                VoicePlayer.speed = speeds[(index + 1) % 3];
                // The new speed reaches the live player only while it is playing; in any other
                // state it is only stored.
                if (VoicePlayer.state == LoadState.PLAYING) {
                    MediaPlayer player = VoicePlayer.player;
                    if (player != null) {
                        VoicePlayer.applySpeed(player);
                    }
                }

                // Listeners are notified whether or not the player itself was changed.
                VoicePlayer.notifyListeners();
                break;
            case 1:
                RouteLayer.INSTANCE.clearRoute();
                break;
            case 2:
                RouteLayer.INSTANCE.setProfile("driving");
                break;
            case 3:
                RouteLayer.INSTANCE.setProfile("walking");
                break;
            case 4:
                RouteLayer.INSTANCE.setProfile("cycling");
                break;
            case 5:
                // XOR with true flips the tolls flag, and the panel is refreshed so it shows the
                // new value.
                RouteLayer.tollsFlag ^= true;
                RouteLayer.refreshPanel();
                break;
            case 6:
                RouteLayer layer = RouteLayer.INSTANCE;
                MapHost host = RouteLayer.host;
                if (host != null) {
                    // Ordinal 5 may retry the request and ordinal 2 asks the fragment for a
                    // location; any other state ignores the click.
                    switch (RouteLayer.state.ordinal()) {
                        case 5:
                            // Retries only when the route layer marks the failure retryable and
                            // the rate-limit deadline, measured on the monotonic elapsedRealtime
                            // clock, has passed. The second argument is true when no routes are
                            // held.
                            if (RouteLayer.retryable && RouteLayer.rateLimitUntilMs <= SystemClock.elapsedRealtime()) {
                                RouteLayer.requestRoute(0L, RouteLayer.routes.isEmpty());
                            }
                            break;
                        case 2:
                            ((MapFragment) host).ensureLocation();
                    }
                }
                break;
            default:
                layer = RouteLayer.INSTANCE;
                host = RouteLayer.host;
                if (host != null) {
                    MapFragment fragment = (MapFragment) host;
                    MapView map = fragment.getMapView();
                    // Turns on map following before the pan, so it stays on even when no valid
                    // point is found.
                    RouteLayer.followMap = true;
                    fragment.hideBottomPanel();
                    GeoPoint start = fragment.getCurrentPoint();
                    if (start != null && GeoUtils.isValidPoint(start)) {
                        try {
                            map.getController()
                               .animateTo(start, Math.max(map.getZoomLevelDouble(), 17.0), null);
                        } catch (Exception exception) {
                            // A failed pan is logged and dropped, so the banner update below still
                            // runs.
                            Log.w("RouteLayer", "start pan failed", exception);
                        }
                    } else {
                        Context context = map.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        // With no valid current point, a string resource toast is shown in place
                        // of the pan.
                        RouteLayer.toast(context, 2131887046);
                    }

                    // The banner is refreshed after either branch.
                    layer.updateBanner();
                }
        }

    }
}
