/*
 * Holds the hazard popup card's views so the code that fills the card and the close, vote and
 * manage handlers share one set of references. The constructor only stores the views it receives;
 * the caller finds them in the inflated card.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of the hazard popup card (layout hazard_popup), found by the marker click that
 * inflates it (KeyTemplateParser) and kept as the card's tag for HazardsLayer.bindPopup.
 */
public final class PopupBinding {
    public final LinearLayout root;
    /** "Near ..." once the place is known. */
    public final TextView placeText;
    public final TextView titleText;
    public final TextView ageText;
    public final TextView reporterText;
    public final TextView statusText;
    /** Closes the card. */
    public final TextView closeText;
    /** Vote: the hazard is gone. */
    public final LinearLayout goneButton;
    /** Own or movable reports: remove. */
    public final LinearLayout manageButtons;
    /** Vote: the hazard is still there. */
    public final LinearLayout stillThereButton;
    public final LinearLayout voteButtons;

    /**
     * TextView and LinearLayout parameters alternate in runs, and a swapped pair of the same type
     * compiles. Keep the argument order matching the fields.
     */
    public PopupBinding(LinearLayout root, TextView placeText, TextView titleText, TextView ageText, TextView reporterText,
                        TextView statusText, TextView closeText, LinearLayout goneButton, LinearLayout manageButtons,
                        LinearLayout stillThereButton, LinearLayout voteButtons) {
        this.root = root;
        this.placeText = placeText;
        this.titleText = titleText;
        this.ageText = ageText;
        this.reporterText = reporterText;
        this.statusText = statusText;
        this.closeText = closeText;
        this.goneButton = goneButton;
        this.manageButtons = manageButtons;
        this.stillThereButton = stillThereButton;
        this.voteButtons = voteButtons;
    }
}
