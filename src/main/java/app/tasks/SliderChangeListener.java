package app.tasks;

import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.plugin.ui.fragments.AdminRangeFragment;
import com.plugin.ui.fragments.SaltLabFragment;
import com.plugin.ui.map.MapSettingsFragment;

import java.util.List;

import app.binding.SaltLabBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Variant 0 expects an AdminRangeFragment, 1 a SaltLabFragment and any other a
 * MapSettingsFragment. A mismatched fragment fails at the cast.
 */
public final class SliderChangeListener implements com.google.android.material.slider.BaseOnChangeListener {
    public final int variant;
    public final androidx.fragment.app.Fragment fragment;

    public SliderChangeListener(int i, androidx.fragment.app.Fragment fragment) {
        this.variant = i;
        this.fragment = fragment;
    }

    /**
     * Only variant 1 reads f. The Boolean argument is not used by any variant.
     */
    @Override
    public final void onValueChange(Object obj, float f, boolean targetState) {
        switch (this.variant) {
            case 0:
                onSliderChanged((RangeSlider) obj);
                return;
            case 1:
                Slider slider = (Slider) obj;
                SaltLabFragment fragment = (SaltLabFragment) this.fragment;
                kotlin.text.Regex saltLabDefault = SaltLabFragment.SEPARATOR;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                SaltLabBinding binding = fragment.binding;
                // With a null binding the label update is dropped.
                TextView tv = binding != null ? binding.sliderLabel : null;
                if (tv != null) {
                    // The value is truncated, so 4.7 is shown as 4.
                    tv.setText(fragment.getString(2131887151, Integer.valueOf((int) f)));
                    return;
                }
                return;
            default:
                onSliderChanged((RangeSlider) obj);
                return;
        }
    }

    public final void onSliderChanged(RangeSlider slider) {
        switch (this.variant) {
            case 0:
                AdminRangeFragment fragment = (AdminRangeFragment) this.fragment;
                int i = AdminRangeFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(slider, "slider");
                List values = slider.getValues();
                Intrinsics.checkNotNull(values);
                Float n = (Float) values.get(0);
                Float n2 = (Float) values.get(1);
                fragment.updateLabel((int) n.floatValue(), (int) n2.floatValue());
                // The label gets truncated ints while the circles get the exact floats: 3.6 is
                // labelled 3 but drawn at 3.6.
                fragment.drawRangeCircles(n.floatValue(), n2.floatValue());
                return;
            default:
                MapSettingsFragment fragment2 = (MapSettingsFragment) this.fragment;
                int i2 = MapSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Intrinsics.checkNotNullParameter(slider, "slider");
                List values2 = slider.getValues();
                Intrinsics.checkNotNullExpressionValue(values2, "getValues(...)");
                fragment2.updateRangeLabel(values2);
                return;
        }
    }
}
