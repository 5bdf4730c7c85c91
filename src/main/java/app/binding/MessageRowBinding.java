/*
 * Binds one of two row layouts to typed view references. The static inflate method inflates the
 * message row layout and looks up each required child by resource ID. It throws on the first
 * missing child, then passes the views to the first constructor. The second constructor is for a
 * panel layout with two lists and two tabs. It stores those views both in the row slots and under
 * the panel names, which only it fills.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MessageRowBinding {

    /**
     * The inflated LinearLayout. An adapter uses it as the item view.
     */
    public final LinearLayout root;
    public final ImageButton deleteButton;
    /**
     * avatarView, dividerView and footerLayout are typed View because the constructors pass
     * different kinds. The first passes a CircleImageView, a View and a TextView; the second
     * passes two RecyclerViews and a LinearLayout.
     */
    public final View avatarView;
    public final View dividerView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView timeView;
    public final TextView statusView;
    public final TextView countView;
    public final View footerLayout;
    /**
     * The first constructor passes a TextView and the second a MaterialButton. A MaterialButton is
     * a TextView subclass, so this narrower type still fits both.
     */
    public final TextView menuButton;
    /** The chat bubble panel's views, set by the second constructor only (null otherwise). */
    public final RecyclerView groupList;
    public final RecyclerView chatList;
    public final TextView emptyText;
    public final TextView statusText;
    public final TextView groupTab;
    public final TextView chatTab;

    public MessageRowBinding(LinearLayout __rootLinear, ImageButton deleteButton,
            CircleImageView avatarView, View dividerView,
            TextView titleView, TextView subtitleView,
            TextView timeView, TextView statusView,
            TextView countView, TextView footerLayout,
            TextView menuButton) {
        this.root = __rootLinear;
        this.deleteButton = deleteButton; this.avatarView = avatarView; this.dividerView = dividerView;
        this.titleView = titleView; this.subtitleView = subtitleView; this.timeView = timeView;
        this.statusView = statusView; this.countView = countView; this.footerLayout = footerLayout;
        this.menuButton = menuButton;
        // Java requires every final field to be assigned on each constructor path, so the panel
        // fields are set to null explicitly. Callers must null-check them on a row binding.
        this.groupList = null; this.chatList = null; this.emptyText = null;
        this.statusText = null; this.groupTab = null; this.chatTab = null;
    }

    /**
     * Only this constructor fills the panel names. inflate below never calls it, so a binding from
     * inflate always has null panel fields.
     */
    public MessageRowBinding(LinearLayout rootLinear, RecyclerView avatarView,
            RecyclerView dividerView, LinearLayout footerLayout,
            ImageButton deleteButton, TextView titleView,
            MaterialButton menuButton, TextView subtitleView,
            TextView timeView, TextView statusView,
            TextView countView) {
        this.root = rootLinear;
        this.avatarView = avatarView; this.dividerView = dividerView; this.footerLayout = footerLayout;
        this.deleteButton = deleteButton; this.titleView = titleView; this.menuButton = menuButton;
        this.subtitleView = subtitleView; this.timeView = timeView; this.statusView = statusView;
        this.countView = countView;
        // Each panel name is the same object as a row slot: groupList is avatarView, chatList is
        // dividerView, and emptyText is subtitleView. statusText is timeView, groupTab is
        // statusView, and chatTab is countView.
        this.groupList = avatarView; this.chatList = dividerView; this.emptyText = subtitleView;
        this.statusText = timeView; this.groupTab = statusView; this.chatTab = countView;
    }

    // inflates the message row layout
    public static MessageRowBinding inflate(LayoutInflater inflater, RecyclerView parent) {
        // Passing false keeps the row detached; parent only supplies layout params. inflate then
        // returns the layout's own root, which the return statement casts to LinearLayout. A
        // different root type would throw ClassCastException.
        View rootView = inflater.inflate(2131492938, parent, false);
        // id is reused for each lookup so the exception text names the ID that failed. Lookups run
        // in this order, and the first missing view stops the method.
        int id = 2131296447;
        // findChildViewById searches the views under rootView and returns null when no view
        // carries the ID. The null check then turns that into an exception that names the
        // resource.
        ImageButton deleteButton= (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (deleteButton==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131296691;
        CircleImageView avatarView = (CircleImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (avatarView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131296696;
        View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (dividerView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297312;
        TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (titleView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297314;
        TextView subtitleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (subtitleView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297366;
        TextView timeView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (timeView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297368;
        TextView statusView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (statusView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297384;
        TextView countView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (countView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297409;
        TextView footerLayout = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (footerLayout==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297450;
        TextView menuButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (menuButton==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The argument order here must match the first constructor's parameter list. Several
        // neighbouring parameters are TextViews, so a swap would still compile but bind the wrong
        // views.
        return new MessageRowBinding((LinearLayout) rootView, deleteButton,
                avatarView, dividerView, titleView, subtitleView,
                timeView, statusView, countView, footerLayout,
                menuButton);
    }
}
