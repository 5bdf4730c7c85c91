/*
 * Turns admin slider movements into label text on an AdminFragment's settings panel. onValueChange
 * uses kind to decide whether the slider is a RangeSlider (kinds 0 and 5) or a single Slider (all
 * other kinds). It then hands off to updateRangeLabel or updateSliderLabel, which switch on kind
 * again to pick the label. Each kind must be attached to the matching slider type, or the cast in
 * onValueChange throws. Most branches write straight into the fragment's binding, which must be
 * non-null whenever the sliders fire.
 */
package app.tasks;

import app.binding.SettingsPanelBinding;
import com.google.android.material.slider.BaseOnChangeListener;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.plugin.ui.fragments.AdminFragment;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AdminSliderListener implements BaseOnChangeListener {

    // kind selects which admin slider this listener reacts to
    public final int               kind;
    public final AdminFragment     fragment;

    public AdminSliderListener(AdminFragment fragment, int kind) {
        this.kind     = kind;
        this.fragment = fragment;
    }

    /**
     * fromUser is never checked, so labels also update when code sets a slider value, not only
     * when the user drags it.
     */
    @Override
    public final void onValueChange(Object slider, float f, boolean fromUser) {
        switch (kind) {
            case 0:
                updateRangeLabel((RangeSlider) slider);
                return;
            case 1:
                updateSliderLabel((Slider) slider, f);
                return;
            case 2:
                updateSliderLabel((Slider) slider, f);
                return;
            case 3:
                updateSliderLabel((Slider) slider, f);
                return;
            case 4:
                updateSliderLabel((Slider) slider, f);
                return;
            case 5:
                updateRangeLabel((RangeSlider) slider);
                return;
            default:
                // Any kind above 5 lands here and is treated as a single Slider.
                updateSliderLabel((Slider) slider, f);
        }
    }

    /**
     * Reads both thumbs through AdminFragment.readRange as integers. Kind 0 delegates to
     * updateBlindSpotLabel, and any other kind writes the all-users distance text itself.
     */
    public final void updateRangeLabel(RangeSlider rangeSlider) {
        int type = kind;
        AdminFragment this$0 = fragment;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(rangeSlider, "slider");
                Pair range = AdminFragment.readRange(rangeSlider);
                int min = ((Number) range.getFirst()).intValue();
                int max = ((Number) range.getSecond()).intValue();
                this$0.updateBlindSpotLabel(min, max);
                return;
            default:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(rangeSlider, "slider");
                Pair allRange = AdminFragment.readRange(rangeSlider);
                int allMin = ((Number) allRange.getFirst()).intValue();
                int allMax = ((Number) allRange.getSecond()).intValue();
                SettingsPanelBinding panel = this$0.binding;
                Intrinsics.checkNotNull(panel);
                // For thumbs at 5 and 20, this shows "All users: 5–20 km".
                panel.statusLabel10.setText("All users: " + allMin + "–" + allMax + " km");
        }
    }

    /**
     * Each branch casts the value with (int), which truncates, so 30.9 shows as 30. The slider
     * argument is null-checked but never read.
     */
    public final void updateSliderLabel(Slider slider, float f) {
        int type = kind;
        AdminFragment this$0 = fragment;
        switch (type) {
            case 1:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                SettingsPanelBinding panel = this$0.binding;
                // checkNotNull throws a NullPointerException if the fragment's binding is null at
                // this moment.
                Intrinsics.checkNotNull(panel);
                panel.statusLabel9.setText("Map refresh cooldown: " + ((int) f) + "s");
                return;
            case 2:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                SettingsPanelBinding panel2 = this$0.binding;
                Intrinsics.checkNotNull(panel2);
                int v = (int) f;
                // Zero means no cap: 0 shows "Max group size: unlimited", while 8 shows "Max group
                // size: 8".
                panel2.statusLabel11.setText(v == 0 ? "Max group size: unlimited" : "Max group size: ".concat(String.valueOf(v)));
                return;
            case 3:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                SettingsPanelBinding panel3 = this$0.binding;
                Intrinsics.checkNotNull(panel3);
                panel3.statusLabel3.setText("Group ad slots: members ÷ " + ((int) f));
                return;
            case 4:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                SettingsPanelBinding panel4 = this$0.binding;
                Intrinsics.checkNotNull(panel4);
                panel4.statusLabel4.setText("Group ad spacing: " + ((int) f) + "h");
                return;
            default:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                // After the score label, the default kind also calls updateConfirmButton, so the
                // button is re-evaluated on every value change.
                this$0.updateScoreLabel(f);
                this$0.updateConfirmButton();
        }
    }
}
