/*
 * Turns a picked index into a location fuzz value in meters, taken from the payload list, and
 * compares it with the current settings. A change to zero opens a confirmation dialog, while any
 * other changed value is saved at once under "location_fuzz_m". kind is stored, but the switch has
 * only a default branch, so every kind runs the same code.
 */
package app.chat.nav;

import android.content.Context;
import android.os.Bundle;

import app.map.MapSettingsClickListener;

import com.plugin.data.MapMeDto;
import com.plugin.ui.map.MapSettingsFragment;


import java.io.Serializable;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MapSettingsLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object payload;
    public final Object settings;
    public final Object context;
    public final Object fragment;

    public MapSettingsLambda(Serializable payload, Object settings, Object context, Object fragment, int i) {
        super(1);
        this.kind = i;
        this.payload = payload;
        this.settings = settings;
        this.context = context;
        this.fragment = fragment;
    }

    /** The fuzz choice's form (SettingsClickHandler kind 4): payload is the built list of meter values. */
    public MapSettingsLambda(List payload, Object settings, Object context, Object fragment, int i) {
        this((Serializable) payload, settings, context, fragment, i);
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int kind = this.kind;
        Object context = this.context;
        Object fragment = this.fragment;
        Object settings = this.settings;
        Object payload = this.payload;
        switch (kind) {
            default:
                int index = ((Number) obj).intValue();
                // The index selects from payload, so payload [0, 100, 500] with index 2 gives 500.
                // An index outside the list throws.
                int fuzzMeters = ((Number) ((List) payload).get(index)).intValue();
                // Picking the value already in settings does nothing.
                if (fuzzMeters != ((MapMeDto) settings).getLocationFuzzM()) {
                    // Turning fuzzing off asks for confirmation first.
                    if (fuzzMeters == 0) {
                        com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder((Context) context);
                        dialogBuilder.setTitle(2131886167);
                        dialogBuilder.setMessage(2131886168);
                        dialogBuilder.setNegativeButton(2131886150, null);
                        MapSettingsFragment mapSettingsFragment = (MapSettingsFragment) fragment;
                        // The zero value is not passed to the listener; the positive button only
                        // hands the fragment and kind 4 to MapSettingsClickListener.
                        dialogBuilder.setPositiveButton(2131886169, new MapSettingsClickListener(mapSettingsFragment, 4));
                        dialogBuilder.show();
                    } else {
                        MapSettingsFragment mapSettingsFragment2 = (MapSettingsFragment) fragment;
                        Integer fuzz = fuzzMeters;
                        Map map = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("location_fuzz_m", fuzz));
                        int defaultState = MapSettingsFragment.DEFAULT_STATE;
                        // Only the changed key goes into a one-entry map, with null as the second
                        // argument.
                        mapSettingsFragment2.saveSettings(map, null);
                    }
                }
                return unit;
        }
    }
}
