package app.binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding of R.layout.fragment_about.
 */
public final class AboutBinding {
    public final ScrollView root;
    public final LinearLayout ackList;
    public final LinearLayout bubbleHelpRow;
    public final SwitchMaterial bubbleSwitch;
    public final TextView versionText;
    public final TextView bubbleStatus;

    public AboutBinding(ScrollView root, LinearLayout ackList, LinearLayout bubbleHelpRow, SwitchMaterial bubbleSwitch,
            TextView versionText, TextView bubbleStatus) {
        this.root = root;
        this.ackList = ackList;
        this.bubbleHelpRow = bubbleHelpRow;
        this.bubbleSwitch = bubbleSwitch;
        this.versionText = versionText;
        this.bubbleStatus = bubbleStatus;
    }
}
