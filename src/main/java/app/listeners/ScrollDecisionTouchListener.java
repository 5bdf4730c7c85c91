/*
 * On touch down it records the start point and stops the parent from intercepting. On the first
 * move past the touch slop it fixes the direction for the rest of the gesture, and hands
 * interception back to the parent only when the drag is mainly vertical. Always returning false
 * means the view's own touch handling still receives every event.
 */
package app.listeners;


import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import kotlin.jvm.internal.Ref;

/**
 * Decides once per gesture whether a drag is vertical or horizontal. The Ref.FloatRef and Ref.BooleanRef holders carry
 * the start point and decision between events.
 */
public final class ScrollDecisionTouchListener implements View.OnTouchListener {
    public final Ref.FloatRef downX;
    public final Ref.FloatRef downY;
    public final Ref.BooleanRef decided;
    public final int touchSlop;

    public ScrollDecisionTouchListener(Ref.FloatRef downX, Ref.FloatRef downY, Ref.BooleanRef decided, int touchSlop) {
        this.downX = downX;
        this.downY = downY;
        this.decided = decided;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Ref.FloatRef downX = this.downX;
        Ref.FloatRef downY = this.downY;
        Ref.BooleanRef decided = this.decided;
        int action = event.getActionMasked();
        switch (action) {
            // ACTION_DOWN resets the decision, so every gesture is judged afresh.
            case 0:
                downX.element = event.getX();
                downY.element = event.getY();
                decided.element = false;
                ViewParent parent = view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            // ACTION_MOVE events after the decision is made are ignored until the next down.
            case 2:
                if (!decided.element) {
                    float dx = Math.abs(event.getX() - (float) downX.element);
                    float dy = Math.abs(event.getY() - (float) downY.element);
                    float ts = (float) this.touchSlop;
                    // With a slop of 8, dx 3 and dy 10 count as vertical and the parent may
                    // intercept; dx 12 and dy 5 count as horizontal; dx 5 and dy 5 stay undecided.
                    // Equal dx and dy past the slop count as horizontal.
                    if (dy > ts && dy > dx) {
                        decided.element = true;
                        parent = view.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (dx > ts) {
                        // A horizontal decision leaves the parent blocked from intercepting for
                        // the rest of the gesture.
                        decided.element = true;
                    }
                }
                break;
        }

        return false;
    }
}
