package app.listeners;


import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import kotlin.jvm.internal.Ref;

/**
 * Decides once per gesture whether a drag is vertical or horizontal. The n_2 and l_2 holders carry
 * the start point and decision between events.
 */
public final class ScrollDecisionTouchListener implements View.OnTouchListener {
    public final n_2 downX;
    public final n_2 downY;
    public final l_2 decided;
    public final int touchSlop;

    public ScrollDecisionTouchListener(n_2 downX, n_2 downY, l_2 decided, int touchSlop) {
        this.downX = downX;
        this.downY = downY;
        this.decided = decided;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        n_2 downX = this.downX;
        n_2 downY = this.downY;
        l_2 decided = this.decided;
        int action = event.getActionMasked();
        switch (action) {
            // On down, records the start, clears the decision and blocks parent interception until
            // the direction is known.
            case 0:
                downX.e = event.getX();
                downY.e = event.getY();
                decided.e = false;
                ViewParent parent = view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case 2:
                if (!decided.e) {
                    float dx = Math.abs(event.getX() - (float) downX.e);
                    float dy = Math.abs(event.getY() - (float) downY.e);
                    float ts = (float) this.touchSlop;
                    // Vertical wins only past slop and with dy above dx, and then the parent may
                    // intercept. With slop 8, dx 3 and dy 10 count as vertical.
                    if (dy > ts && dy > dx) {
                        decided.e = true;
                        parent = view.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (dx > ts) {
                        decided.e = true;
                    }
                }
                break;
        }

        // Never consumes events, so the view's own touch handling still runs.
        return false;
    }
}
