/*
 * Holds the views of one group row so a list can set the avatar, initials, name, preview, member
 * count, time and unread count without searching the row again. inflate builds the row from
 * item_group_row and finds each child by id once. The public constructor takes views that are
 * already found. getRoot hands back the row's top view to whatever holds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.R;

import de.hdodenhof.circleimageview.CircleImageView;

/** Views of one group row of the conversations list (layout item_group_row). */
public final class GroupRowBinding {
    /**
     * This is the inflated row's top view. inflate casts it to LinearLayout, so the layout's root
     * must be one, or the cast throws ClassCastException.
     */
    public final LinearLayout root;
    public final CircleImageView avatar;
    public final TextView initialsView;
    public final TextView nameView;
    public final TextView previewView;
    public final TextView membersView;
    public final TextView timeView;
    public final TextView unreadView;

    public GroupRowBinding(LinearLayout root, CircleImageView avatar, TextView initialsView, TextView nameView,
            TextView previewView, TextView membersView, TextView timeView, TextView unreadView) {
        this.root = root;
        this.avatar = avatar;
        this.initialsView = initialsView;
        this.nameView = nameView;
        this.previewView = previewView;
        this.membersView = membersView;
        this.timeView = timeView;
        this.unreadView = unreadView;
    }

    public final View getRoot() {
        return this.root;
    }

    /** Inflated without attaching to parent, which only lends its layout params. */
    public static GroupRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_group_row, parent, false);
        // The type of each findViewById call comes from its constructor parameter, so an id that
        // names a different kind of view throws ClassCastException here. An id missing from the
        // layout gives a null field, and nothing here checks for that.
        return new GroupRowBinding((LinearLayout) view,
                view.findViewById(R.id.group_row_avatar), view.findViewById(R.id.group_row_initials),
                view.findViewById(R.id.group_row_name), view.findViewById(R.id.group_row_preview),
                view.findViewById(R.id.group_row_members), view.findViewById(R.id.group_row_time),
                view.findViewById(R.id.group_row_unread));
    }
}
