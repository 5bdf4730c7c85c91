/*
 * Binds a user row layout to typed view references. The static inflate method inflates the layout
 * without attaching it to the parent. It then looks up each of nine required children by resource
 * ID and throws at the first missing one. Finally it passes the root and children to the
 * constructor, which stores them in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class UserRowBinding {

    /**
     * The inflated LinearLayout. A list adapter uses it as the row's item view.
     */
    public final LinearLayout root;
    public final CircleImageView avatar;
    /**
     * The only child kept as a plain View; every other child is a CircleImageView or a TextView.
     */
    public final View divider;
    public final TextView nameView;
    public final TextView emailView;
    public final TextView phoneView;
    public final TextView dateView;
    public final TextView statusView;
    public final TextView timeView;
    public final TextView detailView;

    public UserRowBinding(LinearLayout rootView, CircleImageView avatar,
            View divider, TextView nameView, TextView emailView,
            TextView phoneView, TextView dateView, TextView statusView,
            TextView timeView, TextView detailView) {
        // Stores each argument unchanged, with no null checks. inflate guarantees that none of
        // them is null.
        this.root = rootView;
        this.avatar = avatar; this.divider = divider; this.nameView = nameView; this.emailView = emailView;
        this.phoneView = phoneView; this.dateView = dateView; this.statusView = statusView;
        this.timeView = timeView; this.detailView = detailView;
    }

    /**
     * parent can be any ViewGroup. It is used only for layout params, because the inflate call
     * passes false for attaching.
     */
    public static UserRowBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent) {
        // With attachToRoot false, this returns the layout's own root, which the return statement
        // casts to LinearLayout. Any other root type throws ClassCastException.
        View rootView = inflater.inflate(2131492933, parent, false);
        // id is reused for every lookup so the exception text names the ID that was missing.
        // Checks run in this order, so only the first missing view is reported.
        int id = 2131296691;
        // findChildViewById searches below rootView and yields null when absent. The check that
        // follows turns that null into a NullPointerException carrying the resource name.
        CircleImageView avatar = (CircleImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (avatar==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131296696;
        View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (divider==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297312;
        TextView nameView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (nameView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297349;
        TextView emailView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (emailView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297366;
        TextView phoneView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (phoneView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297422;
        TextView dateView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (dateView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297443;
        TextView statusView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (statusView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297449;
        TextView timeView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (timeView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131297450;
        TextView detailView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (detailView==null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The argument order must match the constructor. Seven TextViews are passed in a row, so a
        // swap would still compile but bind the wrong text views.
        return new UserRowBinding((LinearLayout) rootView, avatar,
                divider, nameView, emailView, phoneView, dateView,
                statusView, timeView, detailView);
    }
}
