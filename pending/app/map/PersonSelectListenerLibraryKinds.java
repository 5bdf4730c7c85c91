/*
 * Performs an accessibility command that moves the SideSheetBehavior in target to the state in
 * position. DRAGGING and SETTLING are refused. With no live view the state is stored directly.
 * Otherwise settling starts at once, or is posted to run after a pending layout. The settle step
 * reads the view reference again when it runs, so a view collected in the meantime is skipped.
 */
package app.map;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

/**
 * Library code that the first build's optimizer merged into PersonSelectListener, kept out of the build:
 * Material's SideSheetBehavior accessibility action (AccessibilityViewCommand's perform(View, CommandArguments): setState from an accessibility action,
 * deferred until after layout). The project's Material (1.4.0, pom.xml) has no SideSheetBehavior, and no app
 * code builds this role. PersonSelectListener keeps its app role, the person marker click. README lists this file.
 */
final class PersonSelectListenerLibraryKinds implements AccessibilityViewCommand {
    /**
     * Cast to SideSheetBehavior on every perform call, so any other object fails there with
     * ClassCastException.
     */
    public final Object target;
    /**
     * Passed unchanged to setStateInternal or startSettling. Only the values 1 and 2 are checked
     * before use.
     */
    public final int position;

    PersonSelectListenerLibraryKinds(Object target, int position) {
        this.target = target;
        this.position = position;
    }

    /**
     * States 1 and 2 are refused with an IllegalArgumentException naming DRAGGING or SETTLING.
     */
    @Override
    public final boolean perform(View p0, AccessibilityViewCommand.CommandArguments arguments) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
        int i = this.position;
        if (i == 1 || i == 2) {
            throw new IllegalArgumentException(new StringBuilder("STATE_").append(i == 1 ? "DRAGGING" : "SETTLING").append(" should not be set externally.").toString());
        }
        Reference reference = sideSheetBehavior.viewRef;
        // With no view yet, or one already collected, the state is set directly through setStateInternal.
        if (reference == null || reference.get() == null) {
            sideSheetBehavior.setStateInternal(i);
            return true;
        }
        View view = (View) sideSheetBehavior.viewRef.get();
        // The runnable reads viewRef again instead of capturing view, so a posted run whose view
        // has been collected by then does nothing.
        Runnable settleRunnable = () -> { View child = (View) sideSheetBehavior.viewRef.get(); if (child != null) { sideSheetBehavior.startSettling(child, i, false); } };
        ViewParent parent = view.getParent();
        // Defer until after layout when the parent is about to lay out an attached view.
        if (parent != null && parent.isLayoutRequested()) {
            // A detached view is not deferred even when its parent requests layout, and settling
            // runs at once below.
            if (ViewCompat.isAttachedToWindow(view)) {
                view.post(settleRunnable);
                return true;
            }
        }
        // Also reached when the view has no parent or no layout is pending.
        settleRunnable.run();
        // Every path that does not throw reports the command as handled.
        return true;
    }
}
