package app.sheet;

import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// BottomSheetBehavior's dragCallback (a ViewDragHelper.Callback; Material after 1.4.0: startSettling takes 3 arguments,
// significantVelocityThreshold is a field).
// Obfuscated members left (no first-commit line budget): I -> onViewDragStateChanged, J -> onViewPositionChanged,
// K -> onViewReleased, d0 -> tryCaptureView, i -> clampViewPositionHorizontal, j -> clampViewPositionVertical,
// x() (own) -> getViewVerticalDragRange(View). On the behavior: K draggable, C setStateInternal, u dispatchOnSlide,
// b fitToContents, D fitToContentsOffset, E halfExpandedOffset, G collapsedOffset, I hideable, T parentHeight,
// d significantVelocityThreshold, x() getExpandedOffset, D(view, yvel) shouldHide, E(view, state, true) startSettling,
// L state, a0 touchingScrollingChild, Y activePointerId, V nestedScrollingChildRef, U viewRef.
public final class SheetDragCallback extends ViewDragHelper.Callback {
    public final BottomSheetBehavior behavior;

    public SheetDragCallback(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void I(int state) {
        // State 1 reaches the behavior only when its K flag is set.
        if (state == 1 && this.behavior.K) {
            this.behavior.C(1);
        }

    }

    @Override
    public final void J(View view, int left, int top) {
        this.behavior.u(top);
    }

    // Picks the state the sheet settles in from where and how fast it was released.
    @Override
    public final void K(View releasedChild, float xvel, float yvel) {
        // States follow BottomSheetBehavior: 3 expanded, 4 collapsed, 5 hidden, 6 half-expanded. 6
        // is the fallback when no branch picks another state.
        int targetState = 6;
        // An upward fling always expands when b (fitToContents) is set. Otherwise it expands only
        // if the top is already at or above E.
        if (yvel < 0.0F) {
            if (this.behavior.b) {
                targetState = 3;
            } else {
                int currentTop = releasedChild.getTop();
                System.currentTimeMillis();
                if (currentTop <= this.behavior.E) {
                    targetState = 3;
                }
            }
        } else if (this.behavior.I && this.behavior.D(releasedChild, yvel)) {
            if (Math.abs(xvel) < Math.abs(yvel) && yvel > this.behavior.d) {
                targetState = 5;
            } else if (releasedChild.getTop() > (this.behavior.x() + this.behavior.T) / 2) {
                targetState = 5;
            } else if (this.behavior.b || Math.abs(releasedChild.getTop() - this.behavior.x()) < Math.abs(releasedChild.getTop() - this.behavior.E)) {
                targetState = 3;
            }
        } else if (yvel != 0.0F && !(Math.abs(xvel) > Math.abs(yvel))) {
            int currentTop = releasedChild.getTop();
            if (this.behavior.b || Math.abs(currentTop - this.behavior.E) >= Math.abs(currentTop - this.behavior.G)) {
                targetState = 4;
            }
        } else {
            int currentTop = releasedChild.getTop();
            if (this.behavior.b) {
                if (Math.abs(currentTop - this.behavior.D) < Math.abs(currentTop - this.behavior.G)) {
                    targetState = 3;
                } else {
                    targetState = 4;
                }
            } else if (this.behavior.E <= currentTop) {
                if (Math.abs(currentTop - this.behavior.E) < Math.abs(currentTop - this.behavior.G)) {
                    targetState = 6;
                } else {
                    targetState = 4;
                }
            } else if (currentTop < Math.abs(currentTop - this.behavior.G)) {
                targetState = 3;
            } else {
                targetState = 6;
            }
        }

        this.behavior.getClass();
        this.behavior.E(releasedChild, targetState, true);
    }

    @Override
    public final boolean d0(View child, int pointerId) {
        int behaviorState = this.behavior.L;

        // Never captures during an ongoing drag (state 1) or while a0 is set.
        if (behaviorState == 1) {
            return false;
        } else if (this.behavior.a0) {
            return false;
        } else if (behaviorState == 3 && this.behavior.Y == pointerId) {
            View scrollView = null;
            if (this.behavior.V != null) {
                scrollView = (View) this.behavior.V.get();
            }
            // When expanded, the same pointer is left to a nested view that can still scroll up.
            if ((scrollView != null) && scrollView.canScrollVertically(-1)) {
                return false;
            }
        }

        System.currentTimeMillis();
        // Only the view held in U can be captured; a cleared reference refuses capture.
        return this.behavior.U != null && (this.behavior.U.get() == child);
    }

    @Override
    public final int i(View child, int left) {
        // Horizontal position stays pinned, so dragging is vertical only.
        return child.getLeft();
    }

    @Override
    public final int j(View child, int top) {
        // Clamps top between x() and the lower limit from x().
        return MathUtils.clamp(top, this.behavior.getExpandedOffset(), this.getViewVerticalDragRange(child));
    }

    // getViewVerticalDragRange(View) (the clamp above calls it by that name).
    @Override
    public final int x() {
        // The lower limit is T when hideable, otherwise G.
        return this.behavior.I ? this.behavior.T : this.behavior.G;
    }
}
