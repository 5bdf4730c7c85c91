package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.hdodenhof.circleimageview.CircleImageView;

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

    /**
     * The list rows that share this binding: 0 is fragment_about (the constructor above); 1 is a
     * group row of the browse list (item_group_browse).
     */
    public int kind;
    /** A row's own root (kinds other than 0). */
    public View rowRoot;
    public View avatar;
    public View initialsView;
    public View membersView;
    public View nameView;
    public View statusView;

    /** Kind 1: a group of the browse list (avatar or initials, name, member line, plug status). */
    public AboutBinding(LinearLayout rowRoot, CircleImageView avatar, TextView initialsView, TextView membersView,
            TextView nameView, TextView statusView, int kind) {
        this.root = null;
        this.ackList = null;
        this.bubbleHelpRow = null;
        this.bubbleSwitch = null;
        this.versionText = null;
        this.bubbleStatus = null;
        this.kind = kind;
        this.rowRoot = rowRoot;
        this.avatar = avatar;
        this.initialsView = initialsView;
        this.membersView = membersView;
        this.nameView = nameView;
        this.statusView = statusView;
    }

    public View getRoot() {
        return kind == 0 ? root : rowRoot;
    }
}
