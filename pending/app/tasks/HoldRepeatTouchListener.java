/*
 * Turns a press on the view into either a single 45° rotation step or a hold. ACTION_DOWN clears
 * the shared holding flag and posts beginHold after 350 ms. ACTION_UP or ACTION_CANCEL removes
 * both beginHold and step from the view's queue. If holding is still false at that point, the
 * touch counts as a tap: degrees snaps to the next multiple of 45 in the direction of stepSize's
 * sign, and preview is rotated to match. holding and degrees are Ref holders, so writes here are
 * seen by every holder of the same refs.
 */
package app.tasks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import rotation.Stepper;
import app.coroutine.UpdateTask;

public final class HoldRepeatTouchListener implements View.OnTouchListener {
    public final kotlin.jvm.internal.Ref.BooleanRef holding;
    public final Runnable beginHold;
    public final Stepper step;
    public final int stepSize;
    public final kotlin.jvm.internal.Ref.FloatRef degrees;
    public final ImageView preview;

    public HoldRepeatTouchListener(kotlin.jvm.internal.Ref.BooleanRef holding, UpdateTask beginHold, Stepper step, int stepSize, kotlin.jvm.internal.Ref.FloatRef degrees, ImageView preview) {
        this.holding = holding;
        this.beginHold = beginHold;
        this.step = step;
        this.stepSize = stepSize;
        this.degrees = degrees;
        this.preview = preview;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        kotlin.jvm.internal.Ref.BooleanRef holding = this.holding;
        Runnable beginHold = this.beginHold;
        Stepper step = this.step;
        kotlin.jvm.internal.Ref.FloatRef degrees = this.degrees;
        ImageView preview = this.preview;
        int actionMasked = motionEvent.getActionMasked();
        // 0, 1 and 3 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_CANCEL; any other action,
        // such as a move, returns false and is not consumed.
        if (actionMasked != 0) {
            if (!(actionMasked == 1 || actionMasked == 3)) {
                return false;
            }
            view.setPressed(false);
            view.removeCallbacks(beginHold);
            view.removeCallbacks(step);
            if (!holding.element) {
                // Snap to the next 45° step in the direction of stepSize.
                float f = degrees.element;
                // Example: degrees -10 normalizes to 350, so d is about 7.78. A positive stepSize
                // gives floor 7 + 1 = 8, and 8 × 45 = 360 wraps to 0; a zero or negative stepSize
                // gives ceil 8 − 1 = 7, which is 315. A value already on a step, such as 90 (d =
                // 2), still moves, to 135 or 45.
                double d = (double) ((((f % 360.0f) + 360.0f) % 360.0f) / 45.0f);
                float f2 = this.stepSize > 0 ? (float) Math.floor(d) + 1.0f : (float) Math.ceil(d) - 1.0f;
                degrees.element = (((f2 * 45.0f) % 360.0f) + 360.0f) % 360.0f;
                preview.setRotation(degrees.element);
            }
            holding.element = false;
        } else {
            view.setPressed(true);
            holding.element = false;
            // Returning true for the down event keeps the later up or cancel event coming to this
            // listener.
            view.postDelayed(beginHold, 350);
        }
        return true;
    }
}
