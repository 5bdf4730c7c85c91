/*
 * Holds the views of several layouts in one class. The first constructor fills the About page's
 * final fields and leaves kind at 0. The second fills only the row fields for a given kind and
 * sets the About fields to null. getRoot chooses the root by kind, and any row field not set for a
 * kind stays null. Some fields alias one view, so readers using either name get the same view.
 */
package app.binding;

import android.view.View;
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

    /** Kind 3, a contact of the close-friends picker (item_contact_pick): avatar, check box, name, @username. */
    public View image;
    public View toggle;
    public View primaryText;
    public View secondaryText;
    public View rowLayout;
    /** Kind 4, an entry of the story strip (item_story_strip): add action, avatar, click area, label, ring. */
    public View actionText;
    public View clickArea;
    public View labelText;
    public View ringLayout;

    /**
     * The row kinds. Kind 1: a group of the browse list (avatar or initials, name, member line, plug
     * status). Kind 3: avatar, check box, name, username, row. Kind 4: action text, avatar, click
     * area, label, ring.
     */
    public AboutBinding(LinearLayout rowRoot, View first, View second, View third, View fourth, View fifth, int kind) {
        // Final fields must be assigned, so the About views are set to null here, and rows that
        // read them get null.
        this.root = null;
        this.ackList = null;
        this.bubbleHelpRow = null;
        this.bubbleSwitch = null;
        this.versionText = null;
        this.bubbleStatus = null;
        this.kind = kind;
        this.rowRoot = rowRoot;
        if (kind == 3) {
            // In kind 3, image and avatar are the same view, and so are primaryText and nameView.
            this.image = first;
            this.avatar = first;
            this.toggle = second;
            // The click listener of the row reads the check box as statusView.
            this.statusView = second;
            this.primaryText = third;
            this.nameView = third;
            this.secondaryText = fourth;
            this.rowLayout = fifth;
        } else if (kind == 4) {
            this.actionText = first;
            this.avatar = second;
            this.clickArea = third;
            // labelText doubles as nameView, so code that reads nameView gets the label in story
            // entries.
            this.labelText = fourth;
            this.nameView = fourth;
            this.ringLayout = fifth;
        } else {
            // Any kind other than 3 or 4, kind 1 included, takes this order: avatar, initials,
            // members, name, status.
            this.avatar = first;
            this.initialsView = second;
            this.membersView = third;
            this.nameView = fourth;
            this.statusView = fifth;
        }
    }

    public View getRoot() {
        // Kind 0 returns the About page's scroll view; any other kind returns the row root given
        // to the row constructor.
        return kind == 0 ? root : rowRoot;
    }
}
