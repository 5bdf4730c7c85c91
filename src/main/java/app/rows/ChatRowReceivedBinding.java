/*
 * Holds the views of one received-message row, filled once in the constructor and never
 * reassigned. The four alias fields at the end are not separate views: each points at the same
 * object as an earlier field, so a change made through dateSeparator shows on tvDateLabel, and so
 * on. getRoot returns the outer LinearLayout that stands for the whole row.
 */
package app.rows;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.VoiceNoteBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of R.layout.item_message_received (another member's message row; MessageAdapter
 * builds it, DateSeparatorViewHolder holds it). The holder reads some views under names of its
 * own: dateSeparator (tvDateLabel), headerView (tvSenderName), spacerLayout (avatarFrame, kept in
 * place but hidden when the row joins the one above) and summaryView (tvTime: time and "edited").
 */
public final class ChatRowReceivedBinding {
    public final LinearLayout root;
    public final FrameLayout avatarFrame;
    public final LinearLayout bubbleColumn;
    public final LinearLayout bubbleRow;
    public final CircleImageView ivAvatar;
    public final ImageView ivMessageImage;
    public final LinearLayout quoteBox;
    public final FrameLayout mediaFrame;
    public final TextView tvAvatarInitial;
    public final TextView tvDateLabel;
    public final TextView tvMessageContent;
    public final TextView tvQuoteName;
    public final TextView tvQuoteText;
    public final TextView tvReactions;
    public final TextView tvSenderName;
    public final TextView tvEdited;
    public final TextView tvTime;
    /**
     * voiceBox is a nested binding for the voice-note controls rather than a single view.
     */
    public final VoiceNoteBinding voiceBox;
    public final TextView dateSeparator;
    public final TextView headerView;
    public final FrameLayout spacerLayout;
    public final TextView summaryView;

    /**
     * Arguments must come in exactly this order: nine TextViews run one after another, so swapping
     * two would still compile but bind the wrong view.
     */
    public ChatRowReceivedBinding(LinearLayout root, FrameLayout avatarFrame, LinearLayout bubbleColumn,
            LinearLayout bubbleRow, CircleImageView ivAvatar, ImageView ivMessageImage, LinearLayout quoteBox,
            FrameLayout mediaFrame, TextView tvAvatarInitial, TextView tvDateLabel, TextView tvMessageContent,
            TextView tvQuoteName, TextView tvQuoteText, TextView tvReactions, TextView tvSenderName,
            TextView tvEdited, TextView tvTime, VoiceNoteBinding voiceBox) {
        this.root = root;
        this.avatarFrame = avatarFrame;
        this.bubbleColumn = bubbleColumn;
        this.bubbleRow = bubbleRow;
        this.ivAvatar = ivAvatar;
        this.ivMessageImage = ivMessageImage;
        this.quoteBox = quoteBox;
        this.mediaFrame = mediaFrame;
        this.tvAvatarInitial = tvAvatarInitial;
        this.tvDateLabel = tvDateLabel;
        this.tvMessageContent = tvMessageContent;
        this.tvQuoteName = tvQuoteName;
        this.tvQuoteText = tvQuoteText;
        this.tvReactions = tvReactions;
        this.tvSenderName = tvSenderName;
        this.tvEdited = tvEdited;
        this.tvTime = tvTime;
        this.voiceBox = voiceBox;
        // These are set from the same parameters as the fields above, so each alias always names
        // the same view object and needs no argument of its own.
        this.dateSeparator = tvDateLabel;
        this.headerView = tvSenderName;
        this.spacerLayout = avatarFrame;
        this.summaryView = tvTime;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
