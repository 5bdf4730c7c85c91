/*
 * Moves a view vertically while window-insets animations run: applyInsets finds the first running
 * animation whose type mask has bit 8 and sets the view's translation from its fraction.
 */
package app.sheet;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;
import android.view.WindowInsets;

import java.util.List;

public final class SheetInsetsHandler {

    public final View view;

    public final int[] location = new int[2];

    /**
     * Starting offset for the lerp: with translationY 120 and fraction 0.25, the view sits at 90,
     * and at fraction 1 it reaches 0.
     */
    public int translationY;

    public int offset;

    public WindowInsets lastInsets;

    public SheetInsetsHandler(View view) {
        this.view = view;
    }

    /**
     * Only the first running animation whose type mask has bit 8 moves the view. Its fraction
     * interpolates between translationY and 0.
     */
    public final void applyInsets(WindowInsetsCompat windowInsets, List runningAnimations) {
        for (WindowInsetsAnimationCompat runningAnimation : (List<WindowInsetsAnimationCompat>) runningAnimations) {
            if ((runningAnimation.getTypeMask() & 8) != 0) {
                float translation = com.google.android.material.animation.AnimationUtils.lerp(this.translationY, 0, runningAnimation.getInterpolatedFraction());
                this.view.setTranslationY(translation);
                // Later animations are skipped, and if nothing matches, the view's translation is
                // left as it was.
                return;
            }
        }
    }
}
