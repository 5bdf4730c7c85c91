/*
 * Dialog button listener for MapSettingsFragment whose action depends on kind. Kind 0 deletes the
 * user's location in a coroutine, kind 1 stops all reveals, kind 2 rebinds the current map, kind 3
 * saves map_enabled as 0, and other kinds save location_fuzz_m as 0. Every kind except 2 does
 * nothing when the fragment's binding is null.
 */
package app.map;

import android.content.DialogInterface;

import com.plugin.data.MapMeDto;
import com.plugin.ui.map.MapSettingsFragment;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MapSettingsClickListener implements DialogInterface.OnClickListener {

   public final int kind;

   public final MapSettingsFragment fragment;

   public MapSettingsClickListener(MapSettingsFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (kind) {
         case 0: {
            MapSettingsFragment host = fragment;
            int defaultState = MapSettingsFragment.DEFAULT_STATE;
            Intrinsics.checkNotNullParameter(host, "this$0");
            // A null binding means the view is gone, so the dialog choice is dropped.
            if (host.binding == null) {
               return;
            }
            // Loading is shown through adjustLoading(1) before the delete job starts. The job runs
            // in the view lifecycle scope, so it is cancelled if the view is destroyed.
            host.adjustLoading(1);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteMyLocationSuspend(host));
            return;
         }
         case 1: {
            MapSettingsFragment host = fragment;
            int defaultState = MapSettingsFragment.DEFAULT_STATE;
            Intrinsics.checkNotNullParameter(host, "this$0");
            if (host.binding == null) {
               return;
            }
            // Unlike the delete branch, no loading indicator is raised here.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StopAllRevealsSuspend(host));
            return;
         }
         case 2: {
            MapSettingsFragment host = fragment;
            int defaultState = MapSettingsFragment.DEFAULT_STATE;
            Intrinsics.checkNotNullParameter(host, "this$0");
            MapMeDto cur = host.currentMap;
            if (cur == null) {
               return;
            }
            // Does nothing when no map has been loaded.
            host.bindMap(cur);
            return;
         }
         case 3: {
            MapSettingsFragment host = fragment;
            int defaultState = MapSettingsFragment.DEFAULT_STATE;
            Intrinsics.checkNotNullParameter(host, "this$0");
            if (host.binding == null) {
               return;
            }
            // The null second argument means saveSettings gets no follow-up callback, unlike the
            // audience save in FragmentDtoHandler.
            host.saveSettings(MapsKt.mapOf(new Pair("map_enabled", 0)), null);
            return;
         }
         default: {
            MapSettingsFragment host = fragment;
            Intrinsics.checkNotNullParameter(host, "this$0");
            if (host.binding == null) {
               return;
            }
            host.saveSettings(MapsKt.mapOf(new Pair("location_fuzz_m", 0)), null);
            return;
         }
      }
   }
}
