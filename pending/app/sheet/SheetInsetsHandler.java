package app.sheet;

import O.G0_2;
import O.t0_2;

import android.view.View;
import android.view.WindowInsets;

import java.util.List;

public final class SheetInsetsHandler {

    public final View view;

    public final int[] location = new int[2];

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
    public final void applyInsets(G0_2 windowInsets, List runningAnimations) {
        for (t0_2 runningAnimation : (List<t0_2>) runningAnimations) {
            if ((runningAnimation.a.c() & 8) != 0) {
                float translation = r1.a_2.c(runningAnimation.a.b(), this.translationY, 0);
                this.view.setTranslationY(translation);
                return;
            }
        }
    }
}
