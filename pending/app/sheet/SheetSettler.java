/*
 * Keeps a bottom or side sheet moving toward a target state after release, one animation frame at
 * a time. scheduleSettle records the target and posts settleRunnable on the sheet's view at most
 * once. Each run clears the posted flag and advances the behavior's ViewDragHelper. While the
 * helper reports more movement, the run posts itself again; otherwise it moves the behavior from
 * settling into the recorded state. The constructors set mode to 0 for BottomSheetBehavior and 1
 * for SideSheetBehavior, and scheduleSettle uses it to cast sheet.
 */
package app.sheet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import android.view.View;


import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

// BottomSheetBehavior's and SideSheetBehavior's StateSettlingTracker (Material after 1.4.0: 1.4.0 has no
// SideSheetBehavior, and its BottomSheetBehavior has a SettleRunnable instead), merged. pendingState is the
// tracker's targetState, posted its isContinueSettlingRunnablePosted, settleRunnable its continueSettlingRunnable.
public final class SheetSettler {
    public final Runnable settleRunnable;
    public final CoordinatorLayout.Behavior sheet;
    /**
     * Replaced by every scheduleSettle call that finds a view, even while a run is already posted,
     * so the latest request is the state applied when settling ends.
     */
    public int pendingState;
    /**
     * Prevents a second post while one is pending; two calls before the next frame post one
     * runnable that ends in the second call's state.
     */
    public boolean posted;
    public int mode;

    /**
     * The int argument is ignored; this matches the one-argument constructor, which already sets
     * mode to 0.
     */
    public SheetSettler(BottomSheetBehavior sheet, int i) {
        this(sheet);
        mode = 0;
    }

    public SheetSettler(SideSheetBehavior sheet) {
        this.mode = 1;
        this.sheet = sheet;
        // SideSheetBehavior.StateSettlingTracker.continueSettlingRunnable
        this.settleRunnable = () -> {
            // Cleared first so the scheduleSettle call inside this same run can post again.
            this.posted = false;
            if (sheet.viewDragHelper != null && sheet.viewDragHelper.continueSettling(true)) {
                // continueSettling(true) returns true while the view still has distance to travel,
                // so the runnable keeps reposting itself frame by frame.
                scheduleSettle(this.pendingState);
            } else if (sheet.state == SideSheetBehavior.STATE_SETTLING) {
                // The target is applied only if the sheet is still settling; if its state changed
                // in the meantime, the pending state is dropped.
                sheet.setStateInternal(this.pendingState);
            }
        };
    }

    public SheetSettler(BottomSheetBehavior sheet) {
        this.mode = 0;
        this.sheet = sheet;
        // BottomSheetBehavior.StateSettlingTracker.continueSettlingRunnable
        this.settleRunnable = () -> {
            // Cleared first so the scheduleSettle call inside this same run can post again.
            this.posted = false;
            if (sheet.viewDragHelper != null && sheet.viewDragHelper.continueSettling(true)) {
                scheduleSettle(this.pendingState);
            } else if (sheet.state == BottomSheetBehavior.STATE_SETTLING) {
                // The target is applied only if the sheet is still settling, so a state change
                // made meanwhile is not overwritten.
                sheet.setStateInternal(this.pendingState);
            }
        };
    }

    public final void scheduleSettle(int state) {
        int modeState = this.mode;
        Runnable runnable = this.settleRunnable;
        switch (modeState) {
            case 0:
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.sheet;
                // With no view reference or a cleared one, the request is dropped: pendingState
                // keeps its old value and nothing is posted.
                if (behavior.viewRef != null && behavior.viewRef.get() != null) {
                    this.pendingState = state;
                    if (!this.posted) {
                        View stateView = (View) behavior.viewRef.get();
                        // Posting for the next animation frame spaces the helper's settling steps
                        // one frame apart.
                        ViewCompat.postOnAnimation(stateView, runnable);
                        this.posted = true;
                    }
                }

                break;
            default:
                SideSheetBehavior sideBehavior = (SideSheetBehavior) this.sheet;
                if (sideBehavior.viewRef != null && sideBehavior.viewRef.get() != null) {
                    this.pendingState = state;
                    if (!this.posted) {
                        View stateView = (View) sideBehavior.viewRef.get();
                        ViewCompat.postOnAnimation(stateView, runnable);
                        this.posted = true;
                    }
                }
        }

    }
}
