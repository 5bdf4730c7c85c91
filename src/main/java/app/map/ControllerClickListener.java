/*
 * Handles clicks for two controls that act on a RouteLayer, told apart by mode: mode 0 calls the
 * static RouteLayer.ensurePanel, and any other mode clears the route on the given controller.
 */
package app.map;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ControllerClickListener implements View.OnClickListener {
    public final int mode;
    public final RouteLayer controller;

    public ControllerClickListener(RouteLayer controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Only 0 is its own case, so every non-zero mode, not just 1, ends up in clearRoute.
        switch (this.mode) {
            case 0:
                RouteLayer this_run = this.controller;
                // The controller is null-checked here even though ensurePanel is static and is not
                // passed it.
                Intrinsics.checkNotNullParameter(this_run, "$this_run");
                RouteLayer.ensurePanel();
                break;
            default:
                RouteLayer this_run2 = this.controller;
                Intrinsics.checkNotNullParameter(this_run2, "$this_run");
                this_run2.clearRoute();
                break;
        }
    }
}
