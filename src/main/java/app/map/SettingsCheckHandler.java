package app.map;

import android.widget.CompoundButton;

import app.ui.dialog.InsetDialogBuilder;
import kotlin.collections.MapsKt;

import com.plugin.ui.map.MapSettingsFragment;

import java.util.Map;
import kotlin.Pair;

/**
 * kind 0 saves is_business, kind 1 saves map_enabled, and any other kind saves
 * band_applies_to_plugs. Booleans are sent as 1 or 0.
 */
public final class SettingsCheckHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final MapSettingsFragment fragment;

    public SettingsCheckHandler(MapSettingsFragment mapSettingsFragment, int kind) {
        this.kind = kind;
        this.fragment = mapSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.kind;
        MapSettingsFragment mapSettingsFragment = this.fragment;
        switch (i) {
            case 0:
                int companionMarker = MapSettingsFragment.companionMarker;
                // Changes made while bindingInProgress is set are not saved.
                if (mapSettingsFragment.bindingInProgress) {
                    return;
                }
                Integer flag = Integer.valueOf(isChecked ? 1 : 0);
                Map map = MapsKt.mapOf(new Pair("is_business", flag));
                mapSettingsFragment.saveSettings(map, null);
                return;
            case 1:
                int companionMarker2 = MapSettingsFragment.companionMarker;
                if (mapSettingsFragment.bindingInProgress) {
                    return;
                }
                if (isChecked) {
                    // Enabling saves at once and passes FragmentDtoHandler with kind 1 along with
                    // the save.
                    mapSettingsFragment.saveSettings(MapsKt.mapOf(new Pair("map_enabled", Integer.valueOf(1))), new FragmentDtoHandler(mapSettingsFragment, 1));
                    return;
                }
                // Disabling the map asks for confirmation first.
                InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(mapSettingsFragment.requireContext());
                insetDialogBuilder.withIconRes(2131886192);
                insetDialogBuilder.withTitleRes(2131886191);
                insetDialogBuilder.withPositiveButtonRes(2131886150, new MapSettingsClickListener(mapSettingsFragment, 2));
                insetDialogBuilder.setOnCancelListener(new CancelActionListener(0, mapSettingsFragment));
                insetDialogBuilder.withNegativeButtonRes(2131886193, new MapSettingsClickListener(mapSettingsFragment, 3));
                insetDialogBuilder.show();
                return;
            default:
                int companionMarker3 = MapSettingsFragment.companionMarker;
                if (mapSettingsFragment.bindingInProgress) {
                    return;
                }
                Integer flag2 = Integer.valueOf(isChecked ? 1 : 0);
                Map map2 = MapsKt.mapOf(new Pair("band_applies_to_plugs", flag2));
                mapSettingsFragment.saveSettings(map2, null);
                return;
        }
    }
}
