/*
 * Carries the views of one sent-message row as final references, which the constructor fills once
 * from views the caller has already found. Four fields are second names: each is assigned the very
 * same object as another field, so hiding, filling or tinting a view through either name changes
 * one view. Nothing is looked up or null-checked here.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of R.layout.item_message_sent (one's own message row; MessageAdapter builds it,
 * MessageViewHolder holds it). The holder reads some views under names of its own:
 * dateSeparatorView (tvDateLabel), bodyView (tvTime: time and "edited"), statusIconView
 * (ivStatus) and spacerView (avatarFrame, kept in place but hidden when the next row joins on).
 */
public final class ChatRowSentBinding {
    public final LinearLayout root;
    public final FrameLayout avatarFrame;
    public final CircleImageView ivAvatar;
    public final ImageView ivMessageImage;
    public final ImageView ivStatus;
    public final LinearLayout statusRow;
    public final LinearLayout quoteBox;
    public final TextView tvAvatarInitial;
    public final TextView tvDateLabel;
    public final TextView tvMessageContent;
    public final TextView tvQuoteName;
    public final TextView tvQuoteText;
    public final TextView tvReactions;
    public final TextView tvTime;
    /**
     * voiceBox is a nested binding, so the voice-note views are reached through it and are not
     * fields of this row.
     */
    public final VoiceNoteBinding voiceBox;
    public final TextView dateSeparatorView;
    public final TextView bodyView;
    public final ImageView statusIconView;
    public final FrameLayout spacerView;

    public ChatRowSentBinding(LinearLayout root, FrameLayout avatarFrame, CircleImageView ivAvatar,
            ImageView ivMessageImage, ImageView ivStatus, LinearLayout statusRow, LinearLayout quoteBox,
            TextView tvAvatarInitial, TextView tvDateLabel, TextView tvMessageContent, TextView tvQuoteName,
            TextView tvQuoteText, TextView tvReactions, TextView tvTime, VoiceNoteBinding voiceBox) {
        this.root = root;
        this.avatarFrame = avatarFrame;
        this.ivAvatar = ivAvatar;
        this.ivMessageImage = ivMessageImage;
        this.ivStatus = ivStatus;
        this.statusRow = statusRow;
        this.quoteBox = quoteBox;
        this.tvAvatarInitial = tvAvatarInitial;
        this.tvDateLabel = tvDateLabel;
        this.tvMessageContent = tvMessageContent;
        this.tvQuoteName = tvQuoteName;
        this.tvQuoteText = tvQuoteText;
        this.tvReactions = tvReactions;
        this.tvTime = tvTime;
        this.voiceBox = voiceBox;
        // These four lines read the parameters, so each alias is the same view as its twin from
        // the moment the constructor ends. bodyView is tvTime, not tvMessageContent, so text
        // written to it lands in the time line.
        this.dateSeparatorView = tvDateLabel;
        this.bodyView = tvTime;
        this.statusIconView = ivStatus;
        this.spacerView = avatarFrame;
    }

    /**
     * Returns the outer row layout, the same object passed first to the constructor.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
