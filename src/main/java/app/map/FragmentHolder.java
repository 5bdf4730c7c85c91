package app.map;

import com.google.android.material.slider.RangeSlider;
import com.plugin.ui.map.MapSettingsFragment;

/**
 * Holds a reference to the fragment and adds no behaviour.
 */
public final class FragmentHolder implements RangeSlider.OnSliderTouchListener {

   public final MapSettingsFragment fragment;

   public FragmentHolder(MapSettingsFragment fragment) {
      this.fragment = fragment;
   }

   // The range slider's touch listener (MapSettingsFragment); start and stop of a drag do nothing.
   @Override
   public void onStartTrackingTouch(RangeSlider slider) {
   }

   @Override
   public void onStopTrackingTouch(RangeSlider slider) {
   }
}
