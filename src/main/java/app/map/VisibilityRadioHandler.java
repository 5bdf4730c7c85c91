package app.map;

import android.widget.RadioGroup;

import kotlin.collections.MapsKt;

import com.plugin.ui.map.MapSettingsFragment;
import kotlin.Pair;

public final class VisibilityRadioHandler implements RadioGroup.OnCheckedChangeListener {
    public final MapSettingsFragment fragment;

    public VisibilityRadioHandler(MapSettingsFragment mapSettingsFragment) {
        this.fragment = mapSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int companionMarker = MapSettingsFragment.companionMarker;
        MapSettingsFragment mapSettingsFragment = this.fragment;
        // Changes made while bindingInProgress is set are not saved.
        if (mapSettingsFragment.bindingInProgress) {
            return;
        }
        // Every id other than this one maps to "anytime", including -1 when the group is cleared.
        String visibility = checkedId == 2131297056 ? "map_open" : "anytime";
        mapSettingsFragment.saveSettings(MapsKt.mapOf(new Pair("map_visibility", visibility)), null);
    }
}
