/*
 * Gathers the map settings screen's views in one object. The fragment hands in most of them
 * already found, and the constructor looks up the three reveal-share views itself from root. Two
 * fields are second names for views that already have one, so code written against either name
 * reaches the same instance. Every field is final and set once here, so a view swapped into the
 * layout later is never seen through this binding.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.plugin.R;

/**
 * The views of MapSettingsFragment's layout (fragment_map_settings), which the fragment looks up and
 * passes in; the reveal-shares section is looked up here. aliasSection is the alias section's own
 * binding (AliasEditor's).
 */
public final class MapSettingsBinding {
    public final FrameLayout root;
    /**
     * This is the nested binding of the alias section, handed in whole. Its views are reached as
     * aliasSection's fields rather than through this class.
     */
    public final AliasSectionBinding aliasSection;
    public final FrameLayout audienceContainer;
    public final ImageButton backButton;
    public final MaterialButton locationButton;
    public final MaterialButton applyRangeButton;
    public final MaterialButton resetRangeButton;
    public final MaterialButton eventsButton;
    public final MaterialButton perksButton;
    public final LinearLayout extrasLayout;
    public final EditText businessNameInput;
    public final LinearLayout mapSettingsColumn;
    public final LinearLayout headerBar;
    public final RangeSlider rangeSlider;
    public final RadioGroup visibilityGroup;
    public final LinearLayout fuzzRow;
    public final LinearLayout contentLayout;
    public final ProgressBar progressBar;
    public final SwitchMaterial bandAppliesToPlugsSwitch;
    public final SwitchMaterial businessSwitch;
    public final SwitchMaterial enabledSwitch;
    public final TextView rangeLabel;
    public final TextView postEventsText;
    public final TextView businessNameLabel;
    public final TextView fuzzValue;
    public final TextView enabledHint;
    public final TextView perksText;
    public final TextView reachText;
    public final TextView rangeHint;
    public final TextView retryText;
    public final TextView locationStatusText;
    /**
     * Found under root by R.id.reveal_shares_list in the constructor rather than passed in.
     * findViewById returns null if the id is absent from fragment_map_settings, and nothing here
     * checks for that.
     */
    public final LinearLayout revealSharesList;
    public final TextView revealSharesEmptyText;
    /**
     * Typed as plain View, so callers can only use View methods such as visibility or click
     * listeners without a cast.
     */
    public final View revealSharesActions;
    /** The names the settings' load task uses for contentLayout and retryText. */
    public final LinearLayout settingsContent;
    public final TextView loadErrorText;

    /**
     * Takes 31 views. The three reveal-share fields and the two second names are not parameters;
     * they come from root, contentLayout and retryText at the end of the body.
     */
    public MapSettingsBinding(FrameLayout root, AliasSectionBinding aliasSection, FrameLayout audienceContainer,
            ImageButton backButton, MaterialButton locationButton, MaterialButton applyRangeButton,
            MaterialButton resetRangeButton, MaterialButton eventsButton, MaterialButton perksButton,
            LinearLayout extrasLayout, EditText businessNameInput, LinearLayout mapSettingsColumn,
            LinearLayout headerBar, RangeSlider rangeSlider, RadioGroup visibilityGroup, LinearLayout fuzzRow,
            LinearLayout contentLayout, ProgressBar progressBar, SwitchMaterial bandAppliesToPlugsSwitch,
            SwitchMaterial businessSwitch, SwitchMaterial enabledSwitch, TextView rangeLabel,
            TextView postEventsText, TextView businessNameLabel, TextView fuzzValue, TextView enabledHint,
            TextView perksText, TextView reachText, TextView rangeHint, TextView retryText,
            TextView locationStatusText) {
        this.root = root;
        this.aliasSection = aliasSection;
        this.audienceContainer = audienceContainer;
        this.backButton = backButton;
        this.locationButton = locationButton;
        this.applyRangeButton = applyRangeButton;
        this.resetRangeButton = resetRangeButton;
        this.eventsButton = eventsButton;
        this.perksButton = perksButton;
        this.extrasLayout = extrasLayout;
        this.businessNameInput = businessNameInput;
        this.mapSettingsColumn = mapSettingsColumn;
        this.headerBar = headerBar;
        this.rangeSlider = rangeSlider;
        this.visibilityGroup = visibilityGroup;
        this.fuzzRow = fuzzRow;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.bandAppliesToPlugsSwitch = bandAppliesToPlugsSwitch;
        this.businessSwitch = businessSwitch;
        this.enabledSwitch = enabledSwitch;
        this.rangeLabel = rangeLabel;
        this.postEventsText = postEventsText;
        this.businessNameLabel = businessNameLabel;
        this.fuzzValue = fuzzValue;
        this.enabledHint = enabledHint;
        this.perksText = perksText;
        this.reachText = reachText;
        this.rangeHint = rangeHint;
        this.retryText = retryText;
        this.locationStatusText = locationStatusText;
        // Needs root to be non-null. Each lookup searches the whole tree under root, so it finds
        // the reveal-share views whichever container in the layout holds them.
        this.revealSharesList = root.findViewById(R.id.reveal_shares_list);
        this.revealSharesEmptyText = root.findViewById(R.id.reveal_shares_empty_text);
        this.revealSharesActions = root.findViewById(R.id.reveal_shares_actions);
        // These are aliases, not copies. settingsContent and contentLayout are one view, so
        // showing or hiding either changes both; the same holds for loadErrorText and retryText.
        this.settingsContent = contentLayout;
        this.loadErrorText = retryText;
    }
}
