package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The rect passed in must be the one used to inset the window background.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect insetRect) {
        this.dialog = dialog;
        this.left = insetRect.left;
        this.top = insetRect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View content = view.findViewById(android.R.id.content);
        // Shifting by the inset keeps this hit test in step with where the inset background draws.
        int contentLeft = content.getLeft() + this.left;
        int contentRight = content.getWidth() + contentLeft;
        int contentTop = content.getTop() + this.top;
        int contentBottom = content.getHeight() + contentTop;
        RectF contentRect = new RectF(contentLeft, contentTop, contentRight, contentBottom);
        // Touches on the visible dialog content are left to the content itself.
        if (contentRect.contains(event.getX(), event.getY())) {
            return false;
        }
        // Touches in the inset area are passed to the dialog as outside touches.
        MotionEvent newEvent = MotionEvent.obtain(event);
        // Action 1 is ACTION_UP and 4 is ACTION_OUTSIDE, so a release in the inset reaches the
        // dialog as an outside touch.
        if (event.getAction() == 1) {
            newEvent.setAction(4);
        }
        if (Build.VERSION.SDK_INT < 28) {
            // Older versions only detect outside touches from a down event beyond the slop.
            newEvent.setAction(0);
            // One pixel past the slop on both axes: a slop of 8 puts the event at (-9, -9).
            newEvent.setLocation(-this.touchSlop - 1, -this.touchSlop - 1);
        }
        view.performClick();
        return this.dialog.onTouchEvent(newEvent);
    }
}
