/*
 * Flow collector bound to MapSettingsFragment. Kind 0 reloads the perk tiers on every emission.
 * Any other kind shows an emitted MapMeDto in the fragment, but only when it differs from
 * currentMap and the view binding still exists.
 */
package app.map;

import com.plugin.data.MapMeDto;
import com.plugin.ui.map.MapSettingsFragment;

import kotlin.coroutines.Continuation;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class FragmentFlowCollector implements FlowCollector {

   public final int kind;

   public final MapSettingsFragment fragment;

   public FragmentFlowCollector(MapSettingsFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object emit(Object value, Continuation cont) {
      Unit unit = Unit.INSTANCE;
      switch (kind) {
         case 0: {
            Object sharing = value;
            int defaultState = MapSettingsFragment.DEFAULT_STATE;
            // The emitted value (the reporter's sharing flag) is ignored; any emission triggers the reload.
            fragment.loadPerkTiers();
            return unit;
         }
         default: {
            MapMeDto dto = (MapMeDto) value;
            if (dto == null) {
               return unit;
            } else {
               MapMeDto cur = fragment.currentMap;
               int hasCurrent;
               if (cur != null) {
                  hasCurrent = 1;
               } else {
                  hasCurrent = 0;
               }

               // A dto equal to the one already shown is skipped, so repeated emissions of the
               // same map do not rebind the views. A null currentMap never counts as a match.
               if (hasCurrent != 0 && Intrinsics.areEqual(dto, cur)) {
                  return unit;
               } else {
                  // A null binding means there are no views to update, so the dto is dropped.
                  if (fragment.binding == null) {
                     return unit;
                  } else {
                     fragment.showLoaded(dto);
                     return unit;
                  }
               }
            }
         }
      }
   }
}
