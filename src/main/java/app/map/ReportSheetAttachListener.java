/*
 * Clears HazardsLayer's popup state when the watched view leaves the window, but only if that view
 * is still the current popup.
 */
package app.map;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ReportSheetAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // It unregisters itself, so it fires at most once.
        view.removeOnAttachStateChangeListener(this);
        if (HazardsLayer.popupView == view) {
            HazardsLayer.popupView = null;
            HazardsLayer.selectedId = 0;
        }
    }
}
