package app.map;

import com.plugin.ui.map.MapSettingsFragment;

/**
 * Holds a reference to the fragment and adds no behaviour.
 */
public final class FragmentHolder {

   public final MapSettingsFragment fragment;

   public FragmentHolder(MapSettingsFragment fragment) {
      this.fragment = fragment;
   }
}
