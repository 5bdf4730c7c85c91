/*
 * Click handler for the hazard report sheet that hides the popup only while its own sheet is the
 * one HazardsLayer shows.
 */
package app.map;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Clicks on the hazard report sheet (MapFragmentAction.showReportSheet). Kind 0 is its close
 * text: it closes the sheet while this sheet is still the one shown, like the row clicks, which
 * ignore a sheet that is no longer current.
 */
public final class SheetClickListener implements View.OnClickListener {
    public final LinearLayout root;
    public final int kind;

    public SheetClickListener(LinearLayout root, int kind) {
        this.root = root;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // An identity check: a click from a sheet that has been replaced or closed finds a
        // different popupView and does nothing.
        if (HazardsLayer.popupView != this.root) {
            return;
        }
        HazardsLayer.hidePopup();
    }
}
