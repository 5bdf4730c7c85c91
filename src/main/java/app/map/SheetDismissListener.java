/*
 * Closes panels on click: modes 0 and 1 hide the hazard popup only while the stored root is still
 * HazardsLayer.popupView, and any other mode calls RouteLayer.ensurePanel when the root is
 * RouteLayer.attachedView.
 */
package app.map;

import android.view.View;
import android.widget.LinearLayout;

public final class SheetDismissListener implements View.OnClickListener {

    public final int mode;
    public final LinearLayout root;

    @Override
    public final void onClick(View p0) {
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 run the same code; a root that is no longer current is ignored, so
                // a stale close does not hide a newer popup.
                if (HazardsLayer.popupView == this.root) {
                    HazardsLayer.INSTANCE.getClass();
                    HazardsLayer.hidePopup();
                    break;
                }
                break;
            case 1:
                if (HazardsLayer.popupView == this.root) {
                    HazardsLayer.INSTANCE.getClass();
                    HazardsLayer.hidePopup();
                    break;
                }
                break;
            default:
                RouteLayer.INSTANCE.getClass();
                // A root that is not RouteLayer.attachedView leaves the route panel untouched.
                if (RouteLayer.attachedView == this.root) {
                    RouteLayer.ensurePanel();
                    break;
                }
                break;
        }
    }

    public SheetDismissListener(LinearLayout linearLayout, int i) {
        this.mode = i;
        this.root = linearLayout;
    }
}
