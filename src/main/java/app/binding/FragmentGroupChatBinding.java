/*
 * Keeps the group chat screen's views as final references handed in by the caller in constructor
 * order, with no lookup or check of its own. Six fields are extra names for a view already stored
 * under a typed field: each is assigned the same object, so every reader sees one view whatever
 * name it uses. The voice-recording views come as a nested binding in voiceBar.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.views.VoiceBarBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The views of GroupChatFragment's layout (fragment_group_chat), which the fragment looks up and
 * hands over in this order: the header (back, avatar or initials, name, typing line), the message
 * list with its scroll-to-bottom button and unread badge, the reply bar and the composer.
 */
public final class FragmentGroupChatBinding {
    public final LinearLayout root;
    public final ImageButton btnAttach;
    /** The header's back arrow (id back_button); GroupChatClickHandler kind 1 navigates up. */
    public final ImageButton btnSnap;
    public final ImageButton btnOptions;
    public final TextView btnScrollBottom;
    /** Closes the reply bar (GroupChatClickHandler kind 4). */
    public final ImageButton btnEmoji;
    public final ImageButton btnSend;
    public final EditText etMessage;
    /** The composer again, under the name the app/tasks callbacks use. */
    public final EditText messageInput;
    /** Holds the group photo; admins tap it to change the photo (GroupChatClickHandler kind 0). */
    public final FrameLayout backContainer;
    public final CircleImageView ivGroupAvatar;
    public final FrameLayout scrollBottomContainer;
    public final RecyclerView recyclerMessages;
    /** The message list again, under the name FragmentUpdateTask uses. */
    public final RecyclerView listView;
    public final LinearLayout replyBar;
    public final TextView tvGroupInitials;
    public final TextView tvGroupName;
    public final TextView tvUnreadBadge;
    public final TextView tvEmptyState;
    /** The line under the group name; it shows who is typing. */
    public final TextView tvSecondary;
    public final TextView tvReplyText;
    public final TextView tvReplySender;
    /** The line above the list that shows while an older page loads. */
    public final TextView tvFooter;
    /** The same line, under the name GroupChatCollector (variant 9, loadingOlder) uses. */
    public final View progressView;
    public final VoiceBarBinding voiceBar;

    /**
     * Takes 22 views in a fixed order that the caller must match. Several adjacent parameters
     * share a type, such as the ImageButtons and the run of TextViews, so swapping two of them
     * compiles silently and wires the wrong view.
     */
    public FragmentGroupChatBinding(LinearLayout root, ImageButton btnAttach, ImageButton btnSnap,
            ImageButton btnOptions, TextView btnScrollBottom, ImageButton btnEmoji, ImageButton btnSend,
            EditText etMessage, FrameLayout backContainer, CircleImageView ivGroupAvatar,
            FrameLayout scrollBottomContainer, RecyclerView recyclerMessages, LinearLayout replyBar,
            TextView tvGroupInitials, TextView tvGroupName, TextView tvUnreadBadge, TextView tvEmptyState,
            TextView tvSecondary, TextView tvReplyText, TextView tvReplySender, TextView tvFooter,
            VoiceBarBinding voiceBar) {
        this.root = root;
        this.btnAttach = btnAttach;
        this.btnSnap = btnSnap;
        this.btnOptions = btnOptions;
        this.btnScrollBottom = btnScrollBottom;
        this.btnEmoji = btnEmoji;
        this.btnSend = btnSend;
        this.etMessage = etMessage;
        // messageInput is set from the same parameter as etMessage, so reading text through either
        // name gives the composer's current content.
        this.messageInput = etMessage;
        this.backContainer = backContainer;
        this.ivGroupAvatar = ivGroupAvatar;
        this.scrollBottomContainer = scrollBottomContainer;
        this.recyclerMessages = recyclerMessages;
        // listView and recyclerMessages are one RecyclerView, so an adapter set or a scroll made
        // through one is seen through the other.
        this.listView = recyclerMessages;
        this.replyBar = replyBar;
        this.tvGroupInitials = tvGroupInitials;
        this.tvGroupName = tvGroupName;
        this.tvUnreadBadge = tvUnreadBadge;
        this.tvEmptyState = tvEmptyState;
        this.tvSecondary = tvSecondary;
        this.tvReplyText = tvReplyText;
        this.tvReplySender = tvReplySender;
        this.tvFooter = tvFooter;
        // progressView gets tvFooter itself, so showing or hiding the loading line through either
        // name affects one view. Because progressView is a plain View, its text can only be set
        // through tvFooter.
        this.progressView = tvFooter;
        this.voiceBar = voiceBar;
        // The group chat callbacks' names for these views (first-commit names).
        this.ivAvatar = ivGroupAvatar;
        this.tvAvatarInitials = tvGroupInitials;
        this.tvTyping = tvSecondary;
    }

    /**
     * Returns the outer LinearLayout passed first to the constructor.
     */
    public LinearLayout getRoot() {
        return root;
    }

    // Second names GroupChatCollector uses (first-commit names): the same views, set once in the constructor
    public final CircleImageView ivAvatar;
    public final TextView tvAvatarInitials;
    public final TextView tvTyping;
}
