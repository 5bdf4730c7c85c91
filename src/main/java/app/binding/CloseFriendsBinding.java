/*
 * Stores the close-friends screen's views twice: once under typed, readable names and once under
 * the one-letter fields, which point to exactly the same objects. The constructor assigns both
 * sets from its parameters, so the two names can never refer to different views. Nothing is looked
 * up or checked.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * Binding of R.layout.fragment_close_friends (CloseFriendsFragment): back, title, search, list, progress, save and the
 * status message.
 */
public final class CloseFriendsBinding {
    public final LinearLayout root;
    public final ImageButton backButton;
    public final TextView titleView;
    public final EditText searchField;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final MaterialButton saveButton;
    public final TextView messageView;

    // The same views under the names the first build's merged binding gave them, which CloseFriendsFragment and
    // StateCollector read: c back, d title, e search, f list, g progress, h save, i message; b() the root.
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h;
    public final View i;

    public CloseFriendsBinding(LinearLayout root, ImageButton backButton, TextView titleView, EditText searchField,
            RecyclerView recyclerView, ProgressBar progressBar, MaterialButton saveButton, TextView messageView) {
        this.root = root;
        this.backButton = backButton;
        this.titleView = titleView;
        this.searchField = searchField;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.saveButton = saveButton;
        this.messageView = messageView;
        this.c = backButton;
        this.d = titleView;
        this.e = searchField;
        this.f = recyclerView;
        this.g = progressBar;
        this.h = saveButton;
        this.i = messageView;
    }

    /**
     * Gives the root LinearLayout, identical to the root field.
     */
    public LinearLayout b() {
        return root;
    }
}
