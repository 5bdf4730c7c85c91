package app.tasks;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.RangeSlider;
import com.plugin.ui.fragments.AdminRangeFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Variant 0 only calls NavHostFragment.findNavController(fragment).navigateUp(). Any other variant saves the range when there is
 * something to save, and otherwise makes that same call.
 */
public final class AdminRangeClickListener implements View.OnClickListener {
    public final int variant;
    public final AdminRangeFragment fragment;

    public AdminRangeClickListener(AdminRangeFragment adminRangeFragment, int i) {
        this.variant = i;
        this.fragment = adminRangeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = AdminRangeFragment.DEFAULT_INT;
        AdminRangeFragment fragment = this.fragment;
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp();
                return;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A save goes ahead when editing or when lowerBoundDefault is above zero.
                if (fragment.isEditing() || ((Number) fragment.lowerBoundDefault.getValue()).intValue() > 0) {
                    app.binding.AdminRangeBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    RangeSlider el = (RangeSlider) binding.f;
                    List values = el.getValues();
                    Intrinsics.checkNotNull(values);
                    // get(1) requires the slider to hold at least two values.
                    Float n = (Float) values.get(0);
                    Float n2 = (Float) values.get(1);
                    // Truncation toward zero: 12.9 is sent as 12.
                    int floatValue = (int) n.floatValue();
                    int floatValue2 = (int) n2.floatValue();
                    // Only changed bounds are sent when editing.
                    Map linkedHashMap = new LinkedHashMap();
                    if (fragment.isEditing() && floatValue != fragment.minKm) {
                        linkedHashMap.put("map_min_range_km", Integer.valueOf(floatValue));
                    }
                    if (fragment.isEditing() && floatValue2 != fragment.maxKm) {
                        linkedHashMap.put("map_max_range_km", Integer.valueOf(floatValue2));
                    }
                    // A new range is saved even with an empty map. An edit with no changed bound
                    // makes no request.
                    if (!fragment.isEditing() || !linkedHashMap.isEmpty()) {
                        app.binding.AdminRangeBinding binding2 = fragment.binding;
                        Intrinsics.checkNotNull(binding2);
                        MaterialButton btnSave = (MaterialButton) binding2.d;
                        // Disabled before launching, so another tap on this button cannot start a
                        // second save.
                        btnSave.setEnabled(false);
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new SetRangeTask(fragment, linkedHashMap, floatValue2, floatValue).run(cont));
                        return;
                    }
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp();
                    return;
                }
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp();
                return;
        }
    }
}
