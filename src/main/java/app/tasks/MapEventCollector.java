/*
 * One FlowCollector class serves several flows, and the constructor's variant says which one.
 * Variant 0 takes a people list, 1 and 2 refresh markers, 3 a reveal state, 4 an active flag, 5
 * the user profile and 6 a location fix. Any other variant takes a plug event. Every branch
 * updates the MapFragment directly and returns Unit without suspending.
 */
package app.tasks;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PointF;

import com.plugin.data.MapMeDto;
import com.plugin.data.MapPerson;
import com.plugin.data.ScreenshotPolicyStore;
import com.plugin.data.UserDto;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.MapFragment;
import com.plugin.ui.views.LightningRouteView;
import com.plugin.ui.views.PlugAnimationView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import actions.ActionClickListener;
import app.binding.FragmentMapBinding;
import app.location.FixSnapshot;
import app.location.LocationReporter;
import app.location.RevealState;
import app.map.PersonMapLayer;
import app.overlay.AnimationUpdateDispatcher;
import kotlinx.coroutines.flow.FlowCollector;
import app.tasks.RouteAnimationListener;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;

public final class MapEventCollector implements FlowCollector {
   public final int variant;
   public final MapFragment fragment;

   public MapEventCollector(MapFragment fragment, int variant) {
      this.variant = variant;
      this.fragment = fragment;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      Unit unit = Unit.INSTANCE;
      MapFragment fragment = this.fragment;
      // Each branch casts the value to the type its flow emits, so wiring a variant to the wrong
      // flow throws ClassCastException.
      switch (this.variant) {
         case 0: {
            List people = (List) value;
            int flag = MapFragment.defaultFlag;
            fragment.updatePeople(people);
            return unit;
         }
         case 1: {
            MapMeDto me = (MapMeDto) value;
            int flag = MapFragment.defaultFlag;
            fragment.refreshMarkers();
            return unit;
         }
         case 2: {
            DataSource refresh = (DataSource) value;
            int flag = MapFragment.defaultFlag;
            fragment.refreshMarkers();
            return unit;
         }
         case 3: {
            RevealState state = (RevealState) value;
            int flag = MapFragment.defaultFlag;
            fragment.updateReveal();
            return unit;
         }
         case 4:
            // Only false triggers handleInactive, and true is ignored. A null value would throw
            // when it is unboxed.
            if (!(Boolean) value) {
               MapFragment.handleInactive(fragment);
            }
            return unit;
         case 5: {
            UserDto user = (UserDto) value;
            if (user != null) {
               // The store is updated first, so applyScreenshotPolicy runs after it holds this
               // user's values.
               ScreenshotPolicyStore.INSTANCE.updateFrom(user);
               androidx.fragment.app.FragmentActivity host = fragment.getActivity();
               // When the fragment is detached or hosted elsewhere, the policy is not applied from
               // here.
               MainActivity activity = (host instanceof MainActivity) ? (MainActivity) host : null;
               if (activity != null) {
                  activity.applyScreenshotPolicy();
               }
               String avatarUrl = user.getAvatarUrl();
               // A blank avatar URL is treated as having no avatar.
               if (avatarUrl != null && kotlin.text.StringsKt.isBlank(avatarUrl)) {
                  avatarUrl = null;
               }
               // relative avatar paths are served from the app's host
               if (avatarUrl != null && !kotlin.text.StringsKt.startsWith(avatarUrl, "http", false)) {
                  // Both "http" and "https" URLs pass through unchanged, and anything else gets
                  // the host prefix. For example, "/u/7.png" becomes the host plus "/u/7.png".
                  avatarUrl = "https://www.app-host.example".concat(avatarUrl);
               }
               // userTag holds the last requested URL, so the avatar is reloaded only when the URL
               // changes. The old bitmap is dropped right away, and a null URL leaves no avatar.
               if (!Intrinsics.areEqual(avatarUrl, fragment.userTag)) {
                  fragment.userTag = avatarUrl;
                  fragment.avatarBitmap = null;
                  // Glide.with(fragment) needs the fragment to be attached. The result is a
                  // 120x120 circle-cropped bitmap delivered to ImageTarget.
                  if (avatarUrl != null && fragment.isAdded()) {
                     com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(fragment)
                           .asBitmap().load(avatarUrl).override(120, 120).circleCrop();
                     request.into(new ImageTarget(1, fragment, avatarUrl));
                  }
               }
            }
            // This runs for every emission, including a null user.
            int flag = MapFragment.defaultFlag;
            fragment.updateSelfMarker();
            return unit;
         }
         case 6: {
            FixSnapshot fix = (FixSnapshot) value;
            int flag = MapFragment.defaultFlag;
            fragment.updateSelfMarker();
            fragment.updateSelfLocation();
            // The map centres on the user only once, and the flag is set before animating so later
            // fixes don't recentre. If the zoom is 10, it is raised to 15 first; if it is 14, it
            // is left as it is.
            if (fix != null && !fragment.getMapState().centeredOnUser && fragment.isMapReady()) {
               fragment.getMapState().centeredOnUser = true;
               FragmentMapBinding binding = fragment.binding;
               if (binding != null) {
                  MapView mapView = binding.mapView;
                  if (mapView != null) {
                     if (mapView.getZoomLevelDouble() < 13.0) {
                        mapView.getController().setZoom(15.0);
                     }
                     mapView.getController().animateTo(new GeoPoint(fix.latitude, fix.longitude));
                     fragment.pauseTracking(1200L);
                  }
               }
            }
            return unit;
         }
         default: {
            PlugEvent outcome = (PlugEvent) value;
            boolean success = outcome.success;
            boolean plugging = outcome.plugging;
            // A failed event only shows a message, and which string is shown depends on whether it
            // was a plug or an unplug.
            if (!success) {
               String message = fragment.getString(plugging ? 2131886205 : 2131886301);
               fragment.showMessage(message);
            } else {
               Integer selectedId = fragment.selectedUserId;
               int personId = outcome.personId;
               // onPlugResult runs only when the event is about the person currently selected.
               if (selectedId != null && selectedId.intValue() == personId) {
                  fragment.onPlugResult(plugging);
               }
               if (plugging) {
                  FragmentMapBinding binding = fragment.binding;
                  if (binding != null) {
                     FixSnapshot fix = (FixSnapshot) LocationReporter.locationState.getValue();
                     PersonMapLayer layer = fragment.overlayManager;
                     GeoPoint position;
                     // The person's own marker is tried first, then the cluster marker their
                     // clusterKeys entry points to. If neither is found, the position is null.
                     if (layer != null) {
                        Marker marker = (Marker) layer.markers.get(personId);
                        if (marker == null || (position = marker.getPosition()) == null) {
                           String key = (String) layer.clusterKeys.get(personId);
                           Marker clusterMarker;
                           if (key != null && (clusterMarker = (Marker) layer.clusterMarkers.get(key)) != null) {
                              position = clusterMarker.getPosition();
                           } else {
                              position = null;
                           }
                        }
                     } else {
                        position = null;
                     }
                     // With no fix, no position, or a map not yet laid out, control falls through
                     // to the fullscreen dialog animation below.
                     if (fix != null && position != null) {
                        MapView mapView = binding.mapView;
                        // Projection pixel coordinates are only valid once the map has been laid
                        // out.
                        if (mapView.isLayoutOccurred()) {
                           Projection projection = mapView.getProjection();
                           Point from = projection.toPixels(new GeoPoint(fix.latitude, fix.longitude), null);
                           Point to = projection.toPixels(position, null);
                           PersonMapLayer currentLayer = fragment.overlayManager;
                           MapPerson person;
                           String presence;
                           if (currentLayer != null && (person = (MapPerson) currentLayer.people.get(personId)) != null) {
                              presence = person.getPresence();
                           } else {
                              presence = null;
                           }
                           boolean active = Intrinsics.areEqual(presence, "active");
                           PointF start = new PointF(from.x, from.y);
                           PointF end = new PointF(to.x, to.y);
                           GroupChatAction3 onTap = new GroupChatAction3(fragment, personId, 1);
                           LightningRouteView route = binding.lightningRoute;
                           ValueAnimator running = route.animator;
                           ArrayList sparks = route.sparks;
                           // A route that is still animating is stopped: its update listeners are
                           // detached before cancel, and its sparks are cleared.
                           if (running != null) {
                              route.animator = null;
                              route.listener = null;
                              running.removeAllUpdateListeners();
                              running.cancel();
                              route.running = false;
                              route.setClickable(false);
                              sparks.clear();
                           }
                           route.listener = onTap;
                           route.hasStarted = active;
                           float dx = end.x - start.x;
                           float dy = end.y - start.y;
                           // The length is held to at least 1 so coinciding endpoints don't divide
                           // by zero. (normalX, normalY) is the unit vector perpendicular to the
                           // line.
                           float length = kotlin.ranges.RangesKt.coerceAtLeast((float) Math.hypot(dx, dy), 1.0F);
                           float normalX = -dy / length;
                           float normalY = dx / length;
                           // The sideways jitter is 18% of the line length, capped at 90 px. A
                           // length of 300 gives 54, and a length of 1000 gives 90.
                           float maxOffset = Math.min(90.0F, length * 0.18F);
                           // 15 points along the line; inner points get a random sideways offset
                           ArrayList points = new ArrayList<>(15);
                           int i = 0;
                           while (true) {
                              // The fraction runs 0/14 to 14/14 across 15 points. Both ends get
                              // zero offset, so the bolt starts and ends exactly on the two
                              // markers. Inner offsets fall in [-maxOffset, maxOffset).
                              float fraction = (float) i / 14;
                              float baseX = dx * fraction + start.x;
                              float baseY = fraction * dy + start.y;
                              float offset;
                              if (i != 0 && i != 14) {
                                 offset = (kotlin.random.Random.Default.nextFloat() - 0.5F) * 2.0F * maxOffset;
                              } else {
                                 offset = 0.0F;
                              }
                              points.add(new PointF(normalX * offset + baseX, offset * normalY + baseY));
                              if (i == 14) {
                                 break;
                              }
                              i++;
                           }
                           route.points = points;
                           sparks.clear();
                           route.running = true;
                           route.phase = 0.0F;
                           route.alpha = 1.0F;
                           route.setVisibility(0);
                           route.setClickable(true);
                           // The animator runs from 0 to 1 over 1150 ms, with frames and end
                           // events sent through the route. Returning here skips the dialog
                           // fallback.
                           ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                           route.animator = animator;
                           animator.setDuration(1150L);
                           animator.addUpdateListener(new AnimationUpdateDispatcher(3, route));
                           animator.addListener(new RouteAnimationListener(10, route));
                           animator.start();
                           return unit;
                        }
                     }
                     // As a fallback, a translucent fullscreen dialog plays the plug animation,
                     // and the dialog is passed to the completion listener. Any exception while
                     // building or showing the dialog is caught, so emit still returns Unit.
                     if (fragment.isAdded() && fragment.binding != null) {
                        try {
                           Dialog dialog = new Dialog(fragment.requireContext(),
                                 android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                           dialog.setContentView(2131492914);
                           PlugAnimationView animationView = (PlugAnimationView) dialog.findViewById(2131297037);
                           if (animationView != null) {
                              animationView.setOnCompleteListener(new ActionClickListener(fragment, 8, dialog));
                           }
                           dialog.show();
                           if (animationView != null) {
                              // Play starts only after show(), once the dialog's views are on
                              // screen.
                              animationView.play();
                           }
                        } catch (Throwable e) {}
                     }
                  }
               }
            }
            return unit;
         }
      }
   }
}
