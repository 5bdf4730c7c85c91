/*
 * Runs itself repeatedly on a Handler, flipping a shared boolean each time and painting the view's
 * background tint to match it.
 */
package app.tasks;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.View;
import kotlin.jvm.internal.Ref;


/**
 * Flashes a view's background tint between two colors, six toggles 180 ms apart,
 * then leaves it on the idle tint.
 */
public final class ButtonTintBlinker implements Runnable {
    /**
     * Passed in as Ref holders, so the flip state and the run count persist from one run to the
     * next.
     */
    public final Ref.BooleanRef toggle;
    public final View view;
    public final ColorStateList activeTint;
    public final ColorStateList idleTint;
    public final Ref.IntRef counter;
    public final Handler handler;

    public ButtonTintBlinker(Ref.BooleanRef toggle, View view, ColorStateList activeTint, ColorStateList idleTint, Ref.IntRef counter, Handler handler) {
        this.toggle = toggle;
        this.view = view;
        this.activeTint = activeTint;
        this.idleTint = idleTint;
        this.counter = counter;
        this.handler = handler;
    }

    @Override
    public final void run() {
        boolean next = !this.toggle.element;
        this.toggle.element = next;
        this.view.setBackgroundTintList(next ? this.activeTint : this.idleTint);
        // Starting from a count of 0, runs one to five repost themselves; the sixth run reaches 6
        // and stops.
        if (++this.counter.element < 6) {
            this.handler.postDelayed(this, 180L);
        } else {
            // The last flip may have left the active tint, depending on the starting toggle, so
            // idle is set explicitly.
            this.view.setBackgroundTintList(this.idleTint);
        }
    }
}
