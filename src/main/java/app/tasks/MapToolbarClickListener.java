/*
 * Routes clicks on the map screen's controls to MapFragment, with kind naming the control. The
 * controls are zoom in and out, tab switch or back, refresh, location share, recentering on the
 * last fix, settings, menu, permission request, hiding panels, and collapsing the pills or loading
 * stats. Each branch reads fragment state such as the binding, the view model's state flows or
 * LocationReporter, then calls back into the fragment or its view model. The refresh branch uses
 * fragment.locationPending as a lock that a delayed coroutine releases, so taps within the
 * cooldown are ignored.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import app.binding.FragmentMapBinding;
import app.image.ReactionParser;
import app.location.FixSnapshot;
import app.location.LocationReporter;
import app.map.MapFeatures;
import app.update.UpdateChecker;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.plugin.data.MapMeDto;
import com.plugin.data.UserDto;
import com.plugin.ui.fragments.MapFragment;

import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

// Click handler for the map screen's buttons; kind selects the button.
public final class MapToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final MapFragment fragment;

    public MapToolbarClickListener(MapFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MapFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                int i = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentMapBinding binding2 = fragment.binding;
                // Throws if the binding is null, so the zoom kinds 0 and 3 require a live view.
                Intrinsics.checkNotNull(binding2);
                binding2.mapView.getController().zoomIn();
                return;
            }
            case 1: {
                int i4 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The flag is set before the launch and is not cleared here, so later taps cannot
                // start a second enable coroutine.
                if (!fragment.forceShowLocked) {
                    fragment.forceShowLocked = true;
                    fragment.showLockedState(false);
                    // The view lifecycle scope ties the coroutine to the fragment's view, and it
                    // is cancelled when that view is destroyed.
                    androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner());
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> MapEnableCoroutineKt.mapEnableCoroutine(fragment, c));
                }
                return;
            }
            case 2: {
                int i5 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activityOrNull = fragment.getActivity();
                BottomNavigationView nav = activityOrNull != null ? (BottomNavigationView) activityOrNull.findViewById(2131296383) : null;
                // Switches the bottom navigation tab when the activity has one; otherwise it falls
                // back to nav2.popBackStack().
                if (nav != null) {
                    nav.setSelectedItemId(2131296775);
                    return;
                }
                androidx.navigation.NavController nav2 = androidx.navigation.fragment.NavHostFragment.findNavController(fragment);
                nav2.popBackStack();
                return;
            }
            case 3: {
                int i6 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentMapBinding binding3 = fragment.binding;
                Intrinsics.checkNotNull(binding3);
                binding3.mapView.getController().zoomOut();
                return;
            }
            case 4: {
                int i11 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                androidx.fragment.app.FragmentActivity host = fragment.getActivity();
                if (!(host instanceof Activity)) host = null;
                if (host != null) UpdateChecker.INSTANCE.onActivityResumed(host);
                List reactions = ReactionParser.defaultReactions;
                UserDto user = (UserDto) fragment.getViewModel().userState.getValue();
                // Reaction emojis come from the loaded user. null is passed while user state is
                // not loaded.
                ReactionParser.updateReactions(user != null ? user.getReactionEmojis() : null);
                // Refresh proceeds only when no cooldown is pending and the view model is not
                // already refreshing. The cast needs refreshingState to hold a non-null Boolean.
                if (!fragment.locationPending) {
                    Object value8 = fragment.getViewModel().refreshingState.getValue();
                    if (!((Boolean) value8).booleanValue()) {
                        MapMeDto mapMe = (MapMeDto) fragment.getViewModel().mapMeState.getValue();
                        // The cooldown comes from the map-me value, else the user's value, else 3
                        // seconds. coerceIn then clamps it: 500 becomes 300 (300000 ms) and -5
                        // becomes 0 (no delay).
                        int rawS;
                        if (mapMe != null) {
                            rawS = mapMe.getMapRefreshCooldownS();
                        } else {
                            UserDto userVal2 = (UserDto) fragment.getViewModel().userState.getValue();
                            rawS = userVal2 != null ? userVal2.getMapRefreshCooldownS() : 3;
                        }
                        // The result of coerceIn with 0 and 300 is scaled from seconds to
                        // milliseconds, so 3 becomes 3000.
                        long throttleMs = kotlin.ranges.RangesKt.coerceIn(rawS, 0, 300) * 1000L;
                        // Set before any request, so taps during this sequence are ignored.
                        // clearLocationPendingAfterDelay clears it after throttleMs.
                        fragment.locationPending = true;
                        fragment.setSpinnerActive(true);
                        fragment.getViewModel().refreshProfile();
                        fragment.getViewModel().refreshMapState();
                        LocationReporter reporter = LocationReporter.INSTANCE;
                        LocationReporter.refreshReveal();
                        // Profile and map state refresh regardless. The immediate poll, feature
                        // refresh and overlay reordering happen only when the map can be shown.
                        if (fragment.canShowMap()) {
                            fragment.getViewModel().schedulePoll(0L, true);
                            MapFeatures.refreshAll();
                            fragment.reorderOverlays();
                        }
                        androidx.lifecycle.LifecycleCoroutineScope refreshScope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner());
                        MapFragmentDelayCoroutineKt.clearLocationPendingAfterDelay(refreshScope, throttleMs, fragment);
                    }
                }
                return;
            }
            case 5: {
                int i15 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                new LocationShareSheet().show(fragment.getChildFragmentManager(), "loc_share");
                return;
            }
            case 6: {
                int i16 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentMapBinding mapBinding = fragment.binding;
                if (mapBinding != null) {
                    Context ctx = fragment.getContext();
                    if (ctx != null) {
                        FixSnapshot fix = (FixSnapshot) LocationReporter.locationState.getValue();
                        // Goes on if a fix exists or either location permission is granted, and
                        // otherwise asks for permission. With permission but no fix, the second
                        // toast is shown instead.
                        if (fix != null || androidx.core.content.ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_FINE_LOCATION") == 0 || androidx.core.content.ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                            if (fix != null) {
                                MapView mv = mapBinding.mapView;
                                Intrinsics.checkNotNullExpressionValue(mv, "mapView");
                                GeoPoint target = new GeoPoint(fix.latitude, fix.longitude);
                                // The pixel check below runs only when the zoom is at least 13 and
                                // the map has finished layout, is not animating and has a nonzero
                                // size.
                                boolean alreadyCentered = mv.getZoomLevelDouble() >= 13.0 && (!mv.isAnimating() && mv.isLayoutOccurred() && mv.getWidth() > 0 && mv.getHeight() > 0);
                                if (alreadyCentered) {
                                    try {
                                        Point px = mv.getProjection().toPixels(target, null);
                                        float cx = mv.getWidth() / 2.0f;
                                        float cy = mv.getHeight() / 2.0f;
                                        // Within 12 dp of the view centre counts as centred. At
                                        // density 3 that is 36 px: a fix at (560, 980) on a
                                        // 1080x1920 view is about 28.3 px from (540, 960), so a
                                        // toast shows instead of a pan.
                                        alreadyCentered = Math.hypot(px.x - cx, px.y - cy) <= 12.0 * fragment.getResources().getDisplayMetrics().density;
                                    } catch (Exception ex3) {
                                        // A projection failure counts as not centred, so the map
                                        // recenters.
                                        alreadyCentered = false;
                                    }
                                }
                                if (alreadyCentered) {
                                    String it3 = fragment.getString(2131886652);
                                    Intrinsics.checkNotNullExpressionValue(it3, "getString(...)");
                                    fragment.showToast(it3);
                                } else {
                                    // Zoom jumps to 15 only below 13. Otherwise the current zoom
                                    // is kept and the map only pans with animation.
                                    if (mv.getZoomLevelDouble() < 13.0) {
                                        mv.getController().setZoom(15.0);
                                    }
                                    mv.getController().animateTo(target);
                                }
                            } else {
                                String it4 = fragment.getString(2131886653);
                                Intrinsics.checkNotNullExpressionValue(it4, "getString(...)");
                                fragment.showToast(it4);
                            }
                        } else {
                            fragment.requestLocationPermission(null);
                        }
                    }
                }
                return;
            }
            case 7: {
                int i17 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Runs only when fragment.isAdded() is true and the binding exists.
                if (fragment.isAdded() && fragment.binding != null) {
                    androidx.navigation.NavController nav4 = null;
                    try {
                        androidx.navigation.NavController nav3 = androidx.navigation.fragment.NavHostFragment.findNavController(fragment);
                        nav4 = nav3;
                    } catch (Exception ex4) {
                        // findNavController throws when the fragment has no nav host, and the
                        // click is then ignored.
                        return;
                    }
                    androidx.navigation.NavDestination destId = nav4 != null ? nav4.getCurrentDestination() : null;
                    // Settings opens only when the current destination id equals the id also
                    // passed as navTab. A navigation error is logged, not thrown.
                    if (destId != null && destId.getId() == 2131296736) {
                        try {
                            nav4.navigate(2131296324, androidx.core.os.BundleKt.bundleOf(new kotlin.Pair[]{new kotlin.Pair("tab", "map"), new kotlin.Pair("navTab", Integer.valueOf(2131296736))}), null);
                        } catch (Exception ex5) {
                            Log.w("MapFragment", "open settings failed", ex5);
                        }
                    }
                }
                return;
            }
            case 8: {
                int i12 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.onMenuClick();
                return;
            }
            case 9: {
                int i13 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requestLocationPermission(null);
                return;
            }
            case 10: {
                int i14 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.hidePanels();
                return;
            }
            default: {
                int i18 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                UserDto who = (UserDto) fragment.getViewModel().userState.getValue();
                // && binds tighter than ||, so this needs a loaded user who either has isAdmin 1
                // or has pill expansion 1.
                if (who != null && who.isAdmin() == 1 || who != null && who.getPillExpansionEnabled() == 1) {
                    FragmentMapBinding binding5 = fragment.binding;
                    // Throws if the binding is null. Only the animation path below rechecks it.
                    Intrinsics.checkNotNull(binding5);
                    // With pills showing, the container slides left 16 dp and fades out over 150
                    // ms, and MapRunnable kind 1 runs at the end. With no pills, the stats loader
                    // is launched in the view scope.
                    if (binding5.pillContainer.getChildCount() > 0) {
                        FragmentMapBinding sb2 = fragment.binding;
                        if (sb2 != null) {
                            float slideDistance = (-16) * fragment.getResources().getDisplayMetrics().density;
                            sb2.pillContainer.animate().translationX(slideDistance).alpha(0.0f).setDuration(150L).withEndAction(new MapRunnable(fragment, 1)).start();
                        }
                    } else {
                        androidx.lifecycle.LifecycleCoroutineScope liveScope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner());
                        kotlinx.coroutines.BuildersKt.launch(liveScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> MapStatsLoaderKt.loadMapStats(fragment, c));
                    }
                }
                return;
            }
        }
    }
}
