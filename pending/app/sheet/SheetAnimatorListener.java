/*
 * Pushes each animation frame's value into one of four targets, chosen by kind, with target cast
 * to the matching type. Kind 0 sets a bottom sheet background's shape interpolation, kind 1 scales
 * and fades every slider label, kind 2 scrolls a tab layout horizontally, and any other kind sets
 * a text field label's expansion fraction. Kind and target must agree, or the first update throws
 * ClassCastException. Kind 2 needs an Integer-valued animator; the other kinds need Float values.
 */
package app.sheet;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.slider.BaseSlider;

import androidx.core.view.ViewCompat;

import android.animation.ValueAnimator;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.tooltip.TooltipDrawable;

import java.util.ArrayList;

// Kind 0: MaterialShapeDrawable.setInterpolation inlined; kind 1: TooltipDrawable.setRevealFraction inlined;
// default: TextInputLayout's expansion animation (collapsingTextHelper.setExpansionFraction).
public final class SheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the branch in onAnimationUpdate; 0, 1 and 2 have their own cases and every other
     * value takes the default branch.
     */
    public final int kind;

    public final Object target;

    public SheetAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.kind;
        Object parameter = this.target;
        switch (kind) {
            case 0:
                float value = (Float) valueAnimator.getAnimatedValue();
                MaterialShapeDrawable materialShapeDrawable = ((BottomSheetBehavior) parameter).materialShapeDrawable;
                if (materialShapeDrawable != null) {
                    MaterialShapeDrawable.MaterialShapeDrawableState materialShapeDrawableState = materialShapeDrawable.drawableState;
                    // Skips the write and redraw when the value is unchanged, so the outline path
                    // is not rebuilt on frames that repeat a value.
                    if (materialShapeDrawableState.interpolation != value) {
                        materialShapeDrawableState.interpolation = value;
                        // Marks the outline path stale so the next draw rebuilds it with the new
                        // interpolation; invalidateSelf alone would redraw the old path.
                        materialShapeDrawable.pathDirty = true;
                        materialShapeDrawable.invalidateSelf();
                    }
                }

                break;
            case 1:
                float valueInt = ((Float) valueAnimator.getAnimatedValue());
                BaseSlider badgeRootView = (BaseSlider) parameter;

                var loop = ((ArrayList<TooltipDrawable>) badgeRootView.labels).iterator();
                while (loop.hasNext()) {
                    var badgeDrawable = loop.next();
                    // The pivot is set again on every label on every frame, before the scale is
                    // applied.
                    badgeDrawable.tooltipPivotY = 1.2f;
                    badgeDrawable.tooltipScaleX = valueInt;
                    badgeDrawable.tooltipScaleY = valueInt;
                    // Opacity stays 0 until the fraction reaches 0.19, then rises linearly to 1;
                    // for example 0.595 maps to (0.595 - 0.19) / 0.81 = 0.5.
                    badgeDrawable.labelOpacity = AnimationUtils.lerp(0.0F, 1.0F, 0.19F, 1.0F, valueInt);
                    badgeDrawable.invalidateSelf();
                }

                // Asks the slider itself to redraw on the next frame so the changed labels are
                // shown.
                ViewCompat.postInvalidateOnAnimation(badgeRootView);
                break;
            case 2:
                int scrollValue = (Integer) valueAnimator.getAnimatedValue();
                TabLayout tabLayout = (TabLayout) parameter;
                // The animated value is an absolute x scroll offset; y is held at 0.
                tabLayout.scrollTo(scrollValue, 0);
                break;
            default:
                float counterValue = (Float) valueAnimator.getAnimatedValue();
                TextInputLayout textInputLayout = (TextInputLayout) parameter;
                textInputLayout.collapsingTextHelper.setExpansionFraction(counterValue);
        }

    }
}
