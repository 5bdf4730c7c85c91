/*
 * Shared interpolator instances and helpers that map a fraction onto a range: directly, within a
 * clamped sub-window of the fraction, or rounded to an int.
 */
package app.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.ui.support.AnchorNames;
import interpolator.ArcInterpolator;
import interpolator.SettleInterpolator;
import interpolator.SnapInterpolator;

public abstract class Interpolators {
  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
  public static final SnapInterpolator snapInterpolator = new SnapInterpolator();
  public static final ArcInterpolator fastInterpolator = new ArcInterpolator();
  public static final SettleInterpolator settleInterpolator = new SettleInterpolator();
  public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

  public static float lerp(float startValue, float endValue, float v) {
    return AnchorNames.interpolate(endValue, startValue, v, startValue);
  }

  // Maps fraction from [values, endFraction] onto [startValue, endValue], clamped at both ends.
  public static float lerpClamped(
      float startValue, float endValue, float values, float endFraction, float fraction) {
    // If values equals endFraction, these checks return first, so the division below never divides
    // by zero.
    if (fraction <= values) return startValue;
    if (fraction >= endFraction) return endValue;
    // Example: values 0.25, endFraction 0.75 and fraction 0.5 hand 0.5 to lerp.
    return lerp(startValue, endValue, (fraction - values) / (endFraction - values));
  }

  public static int lerpInt(float v, int values, int endValue) {
    // Example: v 0.5, values 10 and endValue 20 give round(5) + 10 = 15; Math.round rounds halves
    // up.
    return Math.round(v * (endValue - values)) + values;
  }
}
