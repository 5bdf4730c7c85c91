package app.map;

import android.content.Context;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;

import app.binding.MapSettingsBinding;
import app.chat.nav.MapSettingsLambda;
import app.image.NotificationHelper;
import app.tasks.LocationShareSheet;
import app.ui.dialog.InsetDialogBuilder;

import com.plugin.data.MapMeDto;
import com.plugin.ui.map.MapSettingsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import androidx.core.os.BundleKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.navigation.fragment.NavHostFragment;

/**
 * kind picks which settings control this click belongs to. Each branch handles one action for the
 * fragment.
 */
public final class SettingsClickHandler implements View.OnClickListener {
    public final int kind;
    public final MapSettingsFragment fragment;

    public SettingsClickHandler(MapSettingsFragment mapSettingsFragment, int kind) {
        this.kind = kind;
        this.fragment = mapSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        MapSettingsFragment mapSettingsFragment = this.fragment;
        switch (i) {
            case 0:
                int companionMarker = MapSettingsFragment.companionMarker;
                // Navigation failures are swallowed, so the click then does nothing.
                try {
                    NavHostFragment.findNavController(mapSettingsFragment).navigateUp();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                int companionMarker2 = MapSettingsFragment.companionMarker;
                // The positive button only dismisses the dialog. The negative button runs
                // MapSettingsClickListener with kind 1 here and kind 0 in the next branch.
                InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(mapSettingsFragment.requireContext());
                insetDialogBuilder.withIconRes(2131886270);
                insetDialogBuilder.withTitleRes(2131886269);
                insetDialogBuilder.withPositiveButtonRes(2131886150, null);
                insetDialogBuilder.withNegativeButtonRes(2131886268, new MapSettingsClickListener(mapSettingsFragment, 1));
                insetDialogBuilder.show();
                return;
            case 2:
                int companionMarker3 = MapSettingsFragment.companionMarker;
                InsetDialogBuilder insetDialogBuilder2 = new InsetDialogBuilder(mapSettingsFragment.requireContext());
                insetDialogBuilder2.withIconRes(2131886292);
                insetDialogBuilder2.withTitleRes(2131886291);
                insetDialogBuilder2.withPositiveButtonRes(2131886150, null);
                insetDialogBuilder2.withNegativeButtonRes(2131886290, new MapSettingsClickListener(mapSettingsFragment, 0));
                insetDialogBuilder2.show();
                return;
            case 3:
                int companionMarker4 = MapSettingsFragment.companionMarker;
                mapSettingsFragment.refreshMe();
                return;
            case 4:
                int companionMarker5 = MapSettingsFragment.companionMarker;
                MapMeDto currentMap = mapSettingsFragment.currentMap;
                // Without a loaded map, the click does nothing.
                if (currentMap != null) {
                    Context context = mapSettingsFragment.requireContext();
                    List options = CollectionsKt.createListBuilder();
                    Iterable presets = CollectionsKt.listOf(new Integer[]{200, 500, 1000, 2000});
                    ArrayList allowed = new ArrayList();
                    // Public maps cannot use a fuzz radius below the server's minimum.
                    for (Object preset : presets) {
                        int meters = ((Number) preset).intValue();
                        // Example: with audience "everyone" and a minimum of 500, the options are
                        // 500, 1000 and 2000.
                        if (!Intrinsics.areEqual(currentMap.getAudience(), "everyone") || meters >= currentMap.getMinFuzzEveryoneM()) {
                            allowed.add(preset);
                        }
                    }
                    options.addAll(allowed);
                    // For "plugs", 0 is offered too, and formatRange labels it with its zero
                    // string.
                    if (Intrinsics.areEqual(currentMap.getAudience(), "plugs")) {
                        options.add(0);
                    }
                    List fuzzOptions = CollectionsKt.build(options);
                    ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(fuzzOptions, 10));
                    ListIterator<Integer> listIterator = fuzzOptions.listIterator(0);
                    while (listIterator.hasNext()) {
                        labels.add(AudienceUtils.formatRange(context, listIterator.next().intValue()));
                    }
                    String[] labelArray = (String[]) labels.toArray(new String[0]);
                    // -1 when the current fuzz is not among the options.
                    int selectedIndex = fuzzOptions.indexOf(currentMap.getLocationFuzzM());
                    NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
                    String title = mapSettingsFragment.getString(2131886173);
                    notificationHelper.showRadioDialog(context, title, mapSettingsFragment.getString(2131886165), labelArray, selectedIndex, new MapSettingsLambda(fuzzOptions, currentMap, context, mapSettingsFragment, 1));
                    return;
                }
                return;
            case 5:
                int companionMarker6 = MapSettingsFragment.companionMarker;
                MapMeDto currentMap2 = mapSettingsFragment.currentMap;
                if (currentMap2 == null) {
                    return;
                }
                MapSettingsBinding rangeSliderBinding = mapSettingsFragment.binding;
                // Both the map and the binding are needed, otherwise nothing happens.
                if (rangeSliderBinding != null) {
                    List<Float> values = rangeSliderBinding.rangeSlider.getValues();
                    Float minValue = (Float) CollectionsKt.getOrNull(values, 0);
                    // When no slider value is obtained, the map's global bound is used instead.
                    int minKm = minValue != null ? MathKt.roundToInt(minValue.floatValue()) : MathKt.roundToInt(currentMap2.getGlobalMinRangeKm());
                    Float maxValue = (Float) CollectionsKt.getOrNull(values, 1);
                    int maxKm = maxValue != null ? MathKt.roundToInt(maxValue.floatValue()) : MathKt.roundToInt(currentMap2.getGlobalMaxRangeKm());
                    try {
                        // Preview the chosen range on the map, only from the destinations that support it.
                        NavController navOwner = NavHostFragment.findNavController(mapSettingsFragment);
                        NavDestination currentDestination = navOwner.getCurrentDestination();
                        Integer destinationId = currentDestination != null ? currentDestination.getId() : null;
                        // Any other destination, or none at all, returns without previewing.
                        if ((destinationId == null || destinationId.intValue() != 2131297140) && (destinationId == null || destinationId.intValue() != 2131296744)) {
                            return;
                        }
                        BaseBundle arguments = mapSettingsFragment.getArguments();
                        int navTab;
                        if (arguments != null) {
                            // A missing or zero navTab falls back to the default id.
                            int savedTab = arguments.getInt("navTab", 0);
                            navTab = savedTab != 0 ? savedTab : 2131297043;
                        } else {
                            navTab = 2131297043;
                        }
                        // The self preview uses uid -1 and an empty username.
                        Pair[] pairs = new Pair[9];
                        pairs[0] = new Pair("self", Boolean.TRUE);
                        pairs[1] = new Pair("uid", Integer.valueOf(-1));
                        pairs[2] = new Pair("username", "");
                        pairs[3] = new Pair("minKm", Integer.valueOf(minKm));
                        pairs[4] = new Pair("maxKm", Integer.valueOf(maxKm));
                        // Floor and ceiling widen the global bounds to whole kilometres, e.g. 0.5
                        // becomes 0 and 99.2 becomes 100.
                        pairs[5] = new Pair("globalMin", Integer.valueOf((int) Math.floor(currentMap2.getGlobalMinRangeKm())));
                        pairs[6] = new Pair("globalMax", Integer.valueOf((int) Math.ceil(currentMap2.getSliderCeilingKm())));
                        pairs[7] = new Pair("showCircles", Boolean.TRUE);
                        pairs[8] = new Pair("navTab", Integer.valueOf(navTab));
                        navOwner.navigate(2131296353, BundleKt.bundleOf(pairs), null);
                        return;
                    } catch (Exception e) {
                        // Failures are only logged, and the user sees nothing.
                        Log.w("MapSettings", "preview failed", e);
                        return;
                    }
                }
                return;
            case 6:
                int companionMarker7 = MapSettingsFragment.companionMarker;
                if (mapSettingsFragment.getView() == null) {
                    return;
                }
                // Without J nothing happens. The loading count is raised before the update is
                // launched.
                mapSettingsFragment.adjustLoading(1);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mapSettingsFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateRangeSuspend(mapSettingsFragment));
                return;
            default:
                int companionMarker8 = MapSettingsFragment.companionMarker;
                new LocationShareSheet().show(mapSettingsFragment.getParentFragmentManager(), "loc_share");
                return;
        }
    }
}
