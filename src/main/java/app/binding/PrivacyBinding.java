/*
 * Holds the privacy page's views and gives some of them a second field name. The privacy tasks
 * that read firstSwitch, secondSwitch, thirdSwitch, loginHint or footer act on the same objects as
 * hideFromSearch, hideAge, hideGroupBadges and retryText. The constructor only stores what it
 * receives, and showName, the local switch, has no second name.
 */
package app.binding;

import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * The privacy page (fragment_privacy): the alias section, the report-name card, a progress bar,
 * the three server-backed switches, the local show-name switch and the retry text that asks to
 * sign in when no user could be loaded.
 */
public final class PrivacyBinding {

    public final ScrollView root;
    public final AliasSectionBinding aliasSection;
    public final CardView cardReportName;
    public final ProgressBar progress;
    public final SwitchMaterial hideAge;
    public final SwitchMaterial hideGroupBadges;
    public final SwitchMaterial hideFromSearch;
    public final SwitchMaterial showName;
    public final TextView retryText;

    // The names the privacy tasks read the same views by: the three server-backed switches in
    // the order of their toggle listeners, and the retry text as the sign-in hint.
    public final SwitchMaterial firstSwitch;
    public final SwitchMaterial secondSwitch;
    public final SwitchMaterial thirdSwitch;
    public final TextView loginHint;
    public final TextView footer;

    /**
     * The switch parameters come as hideAge, hideGroupBadges, hideFromSearch, but firstSwitch to
     * thirdSwitch map them as hideFromSearch, hideAge, hideGroupBadges. A change to either order
     * must keep that mapping.
     */
    public PrivacyBinding(ScrollView root, AliasSectionBinding aliasSection, CardView cardReportName,
            ProgressBar progress, SwitchMaterial hideAge, SwitchMaterial hideGroupBadges,
            SwitchMaterial hideFromSearch, SwitchMaterial showName, TextView retryText) {
        this.root = root;
        this.aliasSection = aliasSection;
        this.cardReportName = cardReportName;
        this.progress = progress;
        this.hideAge = hideAge;
        this.hideGroupBadges = hideGroupBadges;
        this.hideFromSearch = hideFromSearch;
        this.showName = showName;
        this.retryText = retryText;
        this.firstSwitch = hideFromSearch;
        this.secondSwitch = hideAge;
        this.thirdSwitch = hideGroupBadges;
        // loginHint and footer are both retryText. Text written as the sign-in hint replaces
        // whatever the footer showed, and the reverse.
        this.loginHint = retryText;
        this.footer = retryText;
    }
}
