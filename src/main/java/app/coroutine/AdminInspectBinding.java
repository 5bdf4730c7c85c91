/*
 * Holds the views of two layouts in one class. inflate and bind fill the admin inspect fields by
 * id from a LinearLayout root. The public constructor instead takes ready-made snap viewer views,
 * sets kind, and leaves every inspect field null, the root included. Callers must therefore use
 * only the group of fields that matches how the object was built.
 */
package app.coroutine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.plugin.R;

/**
 * Views of the admin inspect screen (fragment_admin_inspect): the overview of a user's direct
 * chats and groups, and the inspect panel that lists one thread's messages.
 */
public final class AdminInspectBinding {

    /**
     * The root is private and reached through getRoot; for an object built by the snap viewer
     * constructor it is null.
     */
    private final LinearLayout rootView;
    public final ImageButton backButton;
    public final TextView titleText;
    public final LinearLayout overviewPanel;
    public final LinearLayout conversationList;
    public final LinearLayout groupList;
    public final LinearLayout inspectPanel;
    public final ImageButton closeInspectButton;
    public final TextView threadTitle;
    public final RecyclerView recycler;

    private AdminInspectBinding(LinearLayout rootView, ImageButton backButton, TextView titleText,
            LinearLayout overviewPanel, LinearLayout conversationList, LinearLayout groupList,
            LinearLayout inspectPanel, ImageButton closeInspectButton, TextView threadTitle,
            RecyclerView recycler) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.overviewPanel = overviewPanel;
        this.conversationList = conversationList;
        this.groupList = groupList;
        this.inspectPanel = inspectPanel;
        this.closeInspectButton = closeInspectButton;
        this.threadTitle = threadTitle;
        this.recycler = recycler;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static AdminInspectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards still gives the root
        // layout params from parent, and it leaves bind to work on the root alone.
        View root = inflater.inflate(R.layout.fragment_admin_inspect, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdminInspectBinding bind(View root) {
        // The root is cast to LinearLayout, so a root of another type fails here with
        // ClassCastException. findViewById results go straight into the fields, so an id the
        // layout lacks leaves that field null.
        return new AdminInspectBinding((LinearLayout) root,
                root.findViewById(R.id.inspect_back_button), root.findViewById(R.id.inspect_title),
                root.findViewById(R.id.inspect_overview_panel), root.findViewById(R.id.inspect_conversation_list),
                root.findViewById(R.id.inspect_group_list), root.findViewById(R.id.inspect_panel),
                root.findViewById(R.id.inspect_close_button), root.findViewById(R.id.inspect_thread_title),
                root.findViewById(R.id.inspect_recycler));
    }

    /**
     * The snap viewer's views (kind 3, fragment_snapshot_preview): the close action, the error box
     * and its text, the image, the progress bar, the message and title lines, and the video.
     */
    public int kind;
    /**
     * The snap fields are mutable and typed as plain View, unlike the typed final inspect fields,
     * so callers cast them to use widget methods.
     */
    public View snapRoot;
    public View actionView;
    public View errorText;
    public View errorContainer;
    public View imageView;
    public View progressBar;
    public View messageView;
    public View titleView;
    public View videoView;

    public AdminInspectBinding(FrameLayout root, TextView actionView, TextView errorText, LinearLayout errorContainer,
            ImageView imageView, ProgressBar progressBar, TextView messageView, TextView titleView, VideoView videoView,
            int kind) {
        // Chaining to the private constructor with nulls assigns every final inspect field once,
        // as Java requires, before the snap fields are filled.
        this(null, null, null, null, null, null, null, null, null, null);
        this.kind = kind;
        this.snapRoot = root;
        this.actionView = actionView;
        this.errorText = errorText;
        this.errorContainer = errorContainer;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.messageView = messageView;
        this.titleView = titleView;
        this.videoView = videoView;
    }
}
