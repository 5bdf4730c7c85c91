package app.sheet;

import O.H_2;
import O.a0_2;

import android.view.View;

import b.k_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

// BottomSheetBehavior's and SideSheetBehavior's StateSettlingTracker (Material after 1.4.0), merged.
// Obfuscated names left (no first-commit line budget): the sheet field's type -> CoordinatorLayout.Behavior;
// the two runnables (kind 13) -> the tracker's continueSettlingRunnable; the post call -> ViewCompat.postOnAnimation;
// the WeakHashMap lines are class-init leftovers (drop); behavior.U and sideBehavior.p -> viewRef.
/**
 * Coalesces settle requests. While posted is true, later calls only overwrite pendingState, so the
 * runnable sees the latest request.
 */
public final class SheetSettler {
    public final Runnable settleRunnable;
    public final B.c_2 sheet;
    public int pendingState;
    public boolean posted;
    public int mode;

    /**
     * The int argument is ignored, and mode is 0 here just as in the delegated constructor.
     */
    public SheetSettler(BottomSheetBehavior sheet, int i) {
        this(sheet);
        mode = 0;
    }

    public SheetSettler(SideSheetBehavior sheet) {
        this.mode = 1;
        this.sheet = sheet;
        this.settleRunnable = new b.d_2(13, this);
    }

    public SheetSettler(BottomSheetBehavior sheet) {
        this.mode = 0;
        this.sheet = sheet;
        this.settleRunnable = new k_2(13, this);
    }

    public final void scheduleSettle(int state) {
        int modeState = this.mode;
        Runnable runnable = this.settleRunnable;
        switch (modeState) {
            case 0:
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.sheet;
                // With no sheet view, or a collected one, the requested state is dropped and
                // nothing is posted.
                if (behavior.U != null && behavior.U.get() != null) {
                    this.pendingState = state;
                    if (!this.posted) {
                        View stateView = (View) behavior.U.get();
                        WeakHashMap tags = a0_2.a;
                        H_2.m(stateView, runnable);
                        this.posted = true;
                    }
                }

                break;
            // Any mode other than 0 casts to SideSheetBehavior, so mode must match the constructor
            // used.
            default:
                SideSheetBehavior sideBehavior = (SideSheetBehavior) this.sheet;
                if (sideBehavior.p != null && sideBehavior.p.get() != null) {
                    this.pendingState = state;
                    if (!this.posted) {
                        View stateView = (View) sideBehavior.p.get();
                        WeakHashMap tags = a0_2.a;
                        H_2.m(stateView, runnable);
                        this.posted = true;
                    }
                }
        }

    }
}
