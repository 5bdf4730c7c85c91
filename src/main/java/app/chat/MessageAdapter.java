/*
 * Turns a list of chat messages into sent and received bubble rows for a RecyclerView, with
 * diffing done by the list adapter base class. getItemViewType picks the row kind from the sender
 * id, and onCreateViewHolder inflates and binds the matching layout. The full onBindViewHolder
 * fills content, quote, reactions and avatar; the static bind helpers handle voice, snap, quote
 * and date views. Decorations (new-day flag and grouping with neighbours) come from computeDecor
 * over the live list. After every list change, onCurrentListChanged compares old and new
 * decorations and re-notifies only the rows whose decorations moved, using DECOR_PAYLOAD so their
 * content is not rebound.
 */
package app.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ChatRowSentBinding;
import app.binding.VoiceNoteBinding;
import app.chat.nav.MessageCallbacks;
import app.coroutine.AdminInspectBinding;
import app.crash.ActionClickListener;
import app.image.DateFormats;
import app.listeners.VoiceMessageHolder;
import app.media.MediaHelper;
import app.media2.MediaItem;
import app.media2.MultiActionLambda;
import app.media2.SnapSender;
import app.media2.SnapViewCache;
import app.media2.UploadState;
import app.media2.VoiceSender;
import app.rows.ChatRowReceivedBinding;
import kotlin.text.StringsKt;

import com.bumptech.glide.Glide;
import com.plugin.data.MessageDto;
import com.plugin.data.MessageLock;
import com.plugin.data.ReactionDto;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds no mutable per-row state of its own: all behaviour comes from the constructor's flags and
 * optional callbacks, and rows are rebuilt from the current list on every bind.
 */
public final class MessageAdapter extends ListAdapter<MessageDto, RecyclerView.ViewHolder> {

    /**
     * Compared with each message's sender id in getItemViewType; a match selects the sent layout
     * (view type 1), anything else the received layout.
     */
    public final int currentUserId;
    /** Whether received bubbles show the sender's name. */
    public final boolean showSenderNames;
    /** Avatar used for own messages that carry no senderAvatar. */
    @Nullable
    public final String ownAvatar;
    /** Name used for own messages whose sender username is blank. */
    @NonNull
    public final String myUsername;
    /**
     * Wired only onto received avatars; when absent, the received avatar is also made
     * non-clickable.
     */
    @Nullable public final Function2 onAvatarClick;
    @Nullable public final Function1 onTextClick;
    /**
     * Invoked with the message and cast to String; a null result means no readable text, which
     * sends the bind on to the isMessageLocked check.
     */
    @Nullable public final Function1 decryptText;
    @Nullable public final Function1 onItemClick;
    /**
     * On sent protected rows, whether this is set matters as well as what it returns: its presence
     * alone changes the label prefix and the rekey prompt, and it also suppresses onItemClick for
     * outgoing voice notes.
     */
    @Nullable public final Function1 canRevealMessage;
    @Nullable public final Function1 onSecondaryClick;
    @Nullable public final Function1 onReactionClick;
    /**
     * Consulted only after decryptText gave no text; a true result shows the "Unlocking…" state
     * instead of the plain locked label.
     */
    @Nullable public final Function1 isMessageLocked;
    @Nullable public final Function1 onSnapClick;
    @Nullable public final Function1 onStatusClick;
    /**
     * Called only for messages whose reply-to id is positive; it may return null, which hides the
     * quote box.
     */
    @Nullable public final Function1 resolveReply;
    @Nullable public final Function1 onQuoteClick;
    @NonNull public final MessageStyle tickStyle;
    /**
     * Always true after construction; computeDecor uses it as the master switch for both grouping
     * flags.
     */
    public final boolean showDateDividers;

    /**
     * Each set bit of {@code defaultsMask} replaces the matching parameter with its default.
     */
    public MessageAdapter(
            int currentUserId,
            boolean showSenderNames,
            @Nullable String ownAvatar,
            String myUsername,
            @Nullable Function2 onAvatarClick,
            @Nullable Function1 onTextClick,
            @Nullable Function1 decryptText,
            @Nullable Function1 onItemClick,
            @Nullable Function1 canRevealMessage,
            @Nullable Function1 onSecondaryClick,
            @Nullable Function1 onReactionClick,
            @Nullable Function1 isMessageLocked,
            @Nullable Function1 onSnapClick,
            @Nullable Function1 resolveReply,
            @Nullable Function1 onQuoteClick,
            MessageStyle tickStyle,
            @Nullable Function1 onStatusClick,
            int defaultsMask
    ) {
        // The diff callback decides which items ListAdapter treats as moved or changed;
        // onCurrentListChanged runs after each such update.
        super(MessageDiffCallback.INSTANCE);
        this.currentUserId = currentUserId;
        // Each bit replaces one argument with its default, for example a mask of 0x6 forces
        // showSenderNames to false and ownAvatar to null while keeping every other argument as
        // passed.
        this.showSenderNames = (defaultsMask & 2) != 0 ? false : showSenderNames;
        this.ownAvatar = (defaultsMask & 4) != 0 ? null : ownAvatar;
        this.myUsername = (defaultsMask & 8) != 0 ? "" : myUsername;
        this.onAvatarClick = (defaultsMask & 0x10) != 0 ? null : onAvatarClick;
        this.onTextClick = (defaultsMask & 0x20) != 0 ? null : onTextClick;
        this.decryptText = (defaultsMask & 0x40) != 0 ? null : decryptText;
        this.onItemClick = (defaultsMask & 0x80) != 0 ? null : onItemClick;
        this.canRevealMessage = (defaultsMask & 0x100) != 0 ? null : canRevealMessage;
        this.onSecondaryClick = (defaultsMask & 0x200) != 0 ? null : onSecondaryClick;
        this.onReactionClick = (defaultsMask & 0x400) != 0 ? null : onReactionClick;
        this.isMessageLocked = (defaultsMask & 0x800) != 0 ? null : isMessageLocked;
        this.onSnapClick = (defaultsMask & 0x1000) != 0 ? null : onSnapClick;
        this.onStatusClick = (defaultsMask & 0x20000) != 0 ? null : onStatusClick;
        this.resolveReply = (defaultsMask & 0x2000) != 0 ? null : resolveReply;
        this.onQuoteClick = (defaultsMask & 0x4000) != 0 ? null : onQuoteClick;
        // With bit 0x8000 set the style falls back to MessageStyle.FULL rather than null, so this
        // field is never left unset by the mask.
        this.tickStyle = (defaultsMask & 0x8000) != 0 ? MessageStyle.FULL : tickStyle;
        // Fixed to true here whatever the caller passes, so grouping is always evaluated.
        this.showDateDividers = true;
    }

    @Override
    public int getItemViewType(int position) {
        MessageDto m = getItem(position);
        // Own messages get type 1 and every other sender type 0; onCreateViewHolder treats any
        // type other than 1 as received.
        return m.getSenderId() == this.currentUserId ? 1 : 0;
    }

    /**
     * Payload marker: only the item's decorations (date label, grouping) changed,
     * not its content.
     */
    public static final String DECOR_PAYLOAD = "p7a_decor";

    /**
     * Full bind: rebuilds every part of the row from the message at the position, so listeners and
     * visibility from a recycled row must be reset in each branch.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageDto message = this.getItem(position);
        // Position-aware grouping/time decisions need the surrounding messages,
        // so they're computed here (not in the holders) against the live list.
        DecorInfo decor = this.computeDecor(position, this.getCurrentList());
        // MessageViewHolder carries the sent-row binding, DateSeparatorViewHolder the received-row
        // binding.
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder sentHolder = (MessageViewHolder) holder;
            ChatRowSentBinding binding = sentHolder.binding;
            LinearLayout root = binding.getRoot();
            // Runs before any branch sets visibility or listeners on the row.
            ViewUtils.reset(root);
            VoiceNoteBinding voiceBox = binding.voiceBox;
            // The player box starts hidden; only bindVoiceBox shows it again, so a recycled voice
            // row does not keep a visible player when it shows text.
            voiceBox.getRoot().setVisibility(8);
            // Messages carrying a voice upload id render as a player too.
            boolean isVoice = "voice".equals(message.getMessageType())
                    || VoiceSender.extractTempId(message.getContent()) != null;
            ImageView image = binding.ivMessageImage;
            TextView content = binding.tvMessageContent;
            MessageAdapter a = sentHolder.adapter;
            // Branch order sets priority: a voice upload id wins over the "snap" type, which wins
            // over protection, which wins over "image"; everything else shows as plain text.
            if (isVoice) {
                bindVoiceBox(sentHolder.adapter, root, content, image, voiceBox, message, true);
            } else if ("snap".equals(message.getMessageType())) {
                bindSnapPreview(sentHolder.adapter, root, content, image, message, true);
            } else if (MessagePreviewKt.isProtectedMessage(message)) {
                image.setVisibility(8);
                content.setVisibility(0);
                // Trace without revealCheck: decryptText returns "hi" and burnSeconds is 5, so
                // needsTap is true, canReveal is false, and the bubble reads "hi 🔥".
                Function1 decrypt = a.decryptText;
                String opened = decrypt != null ? (String) decrypt.invoke(message) : null;
                Function1 lockCheck = a.isMessageLocked;
                // The lock check is skipped when decryption already produced text, so
                // isMessageLocked is not called for readable messages.
                boolean isLocked = opened == null && lockCheck != null && (Boolean) lockCheck.invoke(message);
                Function1 revealCheck = a.canRevealMessage;
                boolean canReveal = revealCheck != null;
                // With revealCheck set, the text is shown only when it returns true; a false
                // result with readable text falls to the "Tap to reveal" label.
                boolean needsTap = opened != null && (!canReveal || revealCheck != null && (Boolean) revealCheck.invoke(message));
                String burn = message.getBurnSeconds() > 0 ? " 🔥" : "";
                String text;
                // A rekey request takes priority over every other state, but only when
                // canRevealMessage is supplied.
                if (canReveal && message.getNeedsRekey() == 1) {
                    text = "🔑 Needs a new passphrase — tap to set one";
                } else if (needsTap && canReveal) {
                    text = "🔓 " + opened + burn;
                } else if (needsTap) {
                    text = opened + burn;
                } else if (opened != null) {
                    text = "🔒 Tap to reveal";
                } else {
                    text = isLocked ? "🔒 Unlocking…" : "🔒 Protected message";
                }
                content.setText(text);
                // Replaces any listener from a recycled row; the listener receives the canReveal
                // flag computed above and the adapter.
                root.setOnClickListener(new app.chat.ActionClickListener(canReveal, message, a, 1));
            } else if ("image".equals(message.getMessageType())) {
                content.setVisibility(8);
                image.setVisibility(0);
                // The content is treated as a path appended to a fixed base address, so it is
                // expected to begin with a slash.
                String url = "https://www.messenger.example" + message.getContent();
                Glide.with(image).load(url).into(image);
                // Image and plain-text rows clear the click listener so a protected-row listener
                // from a recycled view cannot fire.
                root.setOnClickListener(null);
            } else {
                image.setVisibility(8);
                content.setVisibility(0);
                content.setText(message.getContent());
                root.setOnClickListener(null);
            }

            // Runs for every message kind, so the quote box is always either filled or hidden and
            // reset.
            bindQuote(a, binding.quoteBox, binding.tvQuoteName, binding.tvQuoteText, message);
            List<ReactionDto> reactions = message.getReactions();
            // A null reaction list is treated as empty, which hides the reactions view.
            List<ReactionDto> list = reactions != null ? reactions : CollectionsKt.emptyList();
            int reactionsVisibility = list.isEmpty() ? 8 : 0;
            TextView reactionsView = binding.tvReactions;
            reactionsView.setVisibility(reactionsVisibility);
            // Joins each reaction's label with two spaces, no prefix or suffix and no limit, so
            // the "..." truncation marker never appears; sent rows use the alternate label
            // function.
            reactionsView.setText(CollectionsKt.joinToString(list, "  ", "", "", -1, "...",
                    ReactionLabelFunction.reactionLabelAlt));
            String avatar = message.getSenderAvatar();
            // Avatar fallback: a non-blank sender avatar wins, else a non-blank ownAvatar, else
            // null is passed to the loader.
            if (avatar != null && StringsKt.isBlank(avatar)) {
                avatar = null;
            }
            if (avatar == null) {
                avatar = a.ownAvatar;
                if (avatar == null || StringsKt.isBlank(avatar)) {
                    avatar = null;
                }
            }

            CircleImageView avatarView = binding.ivAvatar;
            String username = message.getSenderUsername();
            if (username == null) {
                username = "";
            }
            // A blank or missing sender username falls back to myUsername, which the loader
            // receives together with the avatar.
            String displayName = StringsKt.isBlank(username) ? a.myUsername : username;
            app.image.AvatarLoader.load(avatarView, binding.tvAvatarInitial, avatar, displayName);
            // The same holder bind used by the decoration-only path, given the decor computed
            // against the current list.
            sentHolder.bind(message, decor);
            // The long-click listener is created fresh on each bind so it always refers to this
            // row's message.
            root.setOnLongClickListener(new MessageLongClickListener(a, message, 2));
        } else if (holder instanceof DateSeparatorViewHolder) {
            DateSeparatorViewHolder receivedHolder = (DateSeparatorViewHolder) holder;
            ChatRowReceivedBinding binding = receivedHolder.binding;
            LinearLayout root = (LinearLayout) binding.getRoot();
            ViewUtils.reset(root);
            VoiceNoteBinding voiceBox = binding.voiceBox;
            voiceBox.getRoot().setVisibility(8);
            // Same voice test as the sent side: either the "voice" type or a content string from
            // which an upload id can be extracted.
            boolean isVoice = "voice".equals(message.getMessageType())
                    || VoiceSender.extractTempId(message.getContent()) != null;
            ImageView image = (ImageView) binding.ivMessageImage;
            TextView content = (TextView) binding.tvMessageContent;
            MessageAdapter a = receivedHolder.adapter;
            if (isVoice) {
                bindVoiceBox(receivedHolder.adapter, root, content, image, voiceBox, message, false);
            } else if ("snap".equals(message.getMessageType())) {
                bindSnapPreview(receivedHolder.adapter, root, content, image, message, false);
            } else if (MessagePreviewKt.isProtectedMessage(message)) {
                image.setVisibility(8);
                content.setVisibility(0);
                // Received protected rows awaiting a rekey never attempt decryption.
                if (message.getNeedsRekey() == 1) {
                    content.setText("🔒 Locked — waiting for a new passphrase");
                } else {
                    Function1 decrypt = a.decryptText;
                    String opened = decrypt != null ? (String) decrypt.invoke(message) : null;
                    if (opened != null) {
                        // Decrypted text gets the fire marker only when burnSeconds is positive.
                        content.setText(opened.concat(message.getBurnSeconds() > 0 ? " 🔥" : ""));
                    } else {
                        Function1 lockCheck = a.isMessageLocked;
                        if (lockCheck != null && (Boolean) lockCheck.invoke(message)) {
                            content.setText("🔒 Unlocking…");
                        } else {
                            content.setText("🔒 Tap to unlock");
                        }
                    }
                }
                // Tapping a received protected bubble goes through this listener whatever label
                // was chosen.
                root.setOnClickListener(new ActionClickListener(a, 3, message));
            } else if (!"image".equals(message.getMessageType())) {
                image.setVisibility(8);
                content.setVisibility(0);
                content.setText(message.getContent());
                root.setOnClickListener(null);
            } else {
                content.setVisibility(8);
                image.setVisibility(0);
                String url = "https://www.messenger.example" + message.getContent();
                Glide.with(image).load(url).into(image);
                root.setOnClickListener(null);
            }

            bindQuote(a, (LinearLayout) binding.quoteBox, (TextView) binding.tvQuoteName,
                    (TextView) binding.tvQuoteText, message);
            List<ReactionDto> reactions = message.getReactions();
            List<ReactionDto> list = reactions != null ? reactions : CollectionsKt.emptyList();
            TextView reactionsView = (TextView) binding.tvReactions;
            // Reactions view is shown only for a non-empty list; received rows use the primary
            // label function.
            reactionsView.setVisibility(!list.isEmpty() ? 0 : 8);
            reactionsView.setText(CollectionsKt.joinToString(list, "  ", "", "", -1, "...",
                    ReactionLabelFunction.reactionLabel));
            // When sender names are off, the name view is not touched by this bind.
            if (a.showSenderNames) {
                TextView nameView = (TextView) binding.tvSenderName;
                // Name fallback chain: non-blank nickname, then non-blank display name, then
                // username, then the empty string.
                String name = message.getSenderNickname();
                if (name != null && StringsKt.isBlank(name)) {
                    name = null;
                }
                if (name == null) {
                    name = message.getSenderDisplayName();
                    if (name == null || StringsKt.isBlank(name)) {
                        name = null;
                    }
                    if (name == null) {
                        name = message.getSenderUsername();
                        if (name == null) {
                            name = "";
                        }
                    }
                }
                nameView.setText(name);
            }

            CircleImageView avatarView = (CircleImageView) binding.ivAvatar;
            TextView initialView = (TextView) binding.tvAvatarInitial;
            // Unlike the sent side, the sender avatar is passed on unfiltered, with no blank check
            // and no ownAvatar fallback.
            String avatar = message.getSenderAvatar();
            // The initial-letter name for the avatar comes from a non-blank display name, else the
            // username, else the empty string.
            String displayName = message.getSenderDisplayName();
            if (displayName != null && StringsKt.isBlank(displayName)) {
                displayName = null;
            }
            if (displayName == null) {
                String username = message.getSenderUsername();
                displayName = username != null ? username : "";
            }
            app.image.AvatarLoader.load(avatarView, initialView, avatar, displayName);
            Function2 avatarClick = a.onAvatarClick;
            if (avatarClick != null) {
                avatarView.setOnClickListener(new ActionClickListener(avatarClick, 4, message));
            } else {
                avatarView.setOnClickListener(null);
                // Setting even a null click listener marks a view clickable, so clickable is
                // cleared afterwards so the avatar does not consume taps.
                avatarView.setClickable(false);
            }

            receivedHolder.bind(message, decor);
            // Received rows pass a different mode number to the long-click listener than sent rows
            // do.
            root.setOnLongClickListener(new MessageLongClickListener(a, message, 1));
        }
    }

    /**
     * Payload-aware bind. An empty payload list is a content change (full rebind);
     * a list containing only {@link #DECOR_PAYLOAD} re-binds the holder's
     * decorations with a recomputed {@link DecorInfo} and keeps its content.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // decorOnly holds only when payloads exist and every one equals DECOR_PAYLOAD:
        // [DECOR_PAYLOAD, DECOR_PAYLOAD] stays decor-only, while [] or [DECOR_PAYLOAD, anything
        // else] forces a full bind.
        boolean decorOnly = !payloads.isEmpty();
        for (Object payload : payloads) {
            if (!DECOR_PAYLOAD.equals(payload)) {
                decorOnly = false;
                break;
            }
        }
        if (!decorOnly) {
            // Content (or mixed) change → full bind.
            this.onBindViewHolder(holder, position);
        } else {
            // Decor is recomputed from the current list rather than taken from the payload, so it
            // matches the list as it is at bind time.
            MessageDto message = this.getItem(position);
            DecorInfo decor = this.computeDecor(position, this.getCurrentList());
            if (holder instanceof MessageViewHolder) {
                ((MessageViewHolder) holder).bind(message, decor);
            } else if (holder instanceof DateSeparatorViewHolder) {
                ((DateSeparatorViewHolder) holder).bind(message, decor);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int missingId;
        // Type 1 is the sent layout; everything else, including unexpected types, falls through to
        // the received layout.
        if (viewType == 1) {
            View view = inflater.inflate(2131492937, parent, false);
            // Each lookup records its id in missingId before searching, so a break out of this
            // labelled block leaves the id of the first child not found.
            sent: {
                missingId = 2131296375;
                FrameLayout bubbleFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (bubbleFrame == null) break sent;
                missingId = 2131296490;
                // Some children are only checked for presence and not kept, because the sent
                // binding's constructor does not take them.
                if (androidx.viewbinding.ViewBindings.findChildViewById(view, missingId) == null) break sent;
                missingId = 2131296491;
                if (androidx.viewbinding.ViewBindings.findChildViewById(view, missingId) == null) break sent;
                missingId = 2131296691;
                CircleImageView ivAvatar = (CircleImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (ivAvatar == null) break sent;
                missingId = 2131296695;
                ImageView ivMessageImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (ivMessageImage == null) break sent;
                missingId = 2131296699;
                ImageView ivStatus = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (ivStatus == null) break sent;
                missingId = 2131296776;
                LinearLayout statusRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (statusRow == null) break sent;
                missingId = 2131297047;
                LinearLayout quoteBox = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (quoteBox == null) break sent;
                missingId = 2131297240;
                if (androidx.viewbinding.ViewBindings.findChildViewById(view, missingId) == null) break sent;
                missingId = 2131297312;
                TextView tvAvatarInitial = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (tvAvatarInitial == null) break sent;
                missingId = 2131297328;
                TextView tvDateLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (tvDateLabel == null) break sent;
                missingId = 2131297363;
                TextView tvMessageContent = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (tvMessageContent == null) break sent;
                missingId = 2131297402;
                TextView tvQuoteName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (tvQuoteName == null) break sent;
                missingId = 2131297403;
                TextView tvQuoteText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (tvQuoteText == null) break sent;
                missingId = 2131297411;
                TextView tvReactions = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (tvReactions == null) break sent;
                missingId = 2131297440;
                if (androidx.viewbinding.ViewBindings.findChildViewById(view, missingId) == null) break sent;
                missingId = 2131297443;
                TextView tvTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (tvTime == null) break sent;
                missingId = 2131297471;
                View voiceView = androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
                if (voiceView == null) break sent;
                // The nested player layout gets its own binding, built from the found child view.
                VoiceNoteBinding voiceBox = VoiceNoteBinding.bind(voiceView);
                ChatRowSentBinding sentBinding = new ChatRowSentBinding((LinearLayout) view, bubbleFrame, ivAvatar,
                        ivMessageImage, ivStatus, statusRow, quoteBox, tvAvatarInitial, tvDateLabel,
                        tvMessageContent, tvQuoteName, tvQuoteText, tvReactions, tvTime, voiceBox);
                return new MessageViewHolder(this, sentBinding);
            }
            // Reached only via a break; the message names the resource of the missing child.
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        // Received rows look up more children than sent rows, including sender name and edited
        // label.
        View view = inflater.inflate(2131492936, parent, false);
        received: {
            missingId = 2131296375;
            FrameLayout bubbleFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (bubbleFrame == null) break received;
            missingId = 2131296490;
            LinearLayout bubbleColumn = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (bubbleColumn == null) break received;
            missingId = 2131296491;
            LinearLayout bubbleRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (bubbleRow == null) break received;
            missingId = 2131296691;
            CircleImageView ivAvatar = (CircleImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (ivAvatar == null) break received;
            missingId = 2131296695;
            ImageView ivMessageImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (ivMessageImage == null) break received;
            missingId = 2131297047;
            LinearLayout quoteBox = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (quoteBox == null) break received;
            missingId = 2131297240;
            FrameLayout mediaFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (mediaFrame == null) break received;
            missingId = 2131297312;
            TextView tvAvatarInitial = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (tvAvatarInitial == null) break received;
            missingId = 2131297328;
            TextView tvDateLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (tvDateLabel == null) break received;
            missingId = 2131297363;
            TextView tvMessageContent = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (tvMessageContent == null) break received;
            missingId = 2131297402;
            TextView tvQuoteName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (tvQuoteName == null) break received;
            missingId = 2131297403;
            TextView tvQuoteText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (tvQuoteText == null) break received;
            missingId = 2131297411;
            TextView tvReactions = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (tvReactions == null) break received;
            missingId = 2131297428;
            TextView tvSenderName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (tvSenderName == null) break received;
            missingId = 2131297440;
            TextView tvEdited = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (tvEdited == null) break received;
            missingId = 2131297443;
            TextView tvTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (tvTime == null) break received;
            missingId = 2131297471;
            View voiceView = androidx.viewbinding.ViewBindings.findChildViewById(view, missingId);
            if (voiceView == null) break received;
            VoiceNoteBinding voiceBox = VoiceNoteBinding.bind(voiceView);
            ChatRowReceivedBinding recv = new ChatRowReceivedBinding((LinearLayout) view, bubbleFrame, bubbleColumn,
                    bubbleRow, ivAvatar, ivMessageImage, quoteBox, mediaFrame, tvAvatarInitial, tvDateLabel,
                    tvMessageContent, tvQuoteName, tvQuoteText, tvReactions, tvSenderName, tvEdited, tvTime,
                    voiceBox);
            return new DateSeparatorViewHolder(this, recv);
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Compares every item's decorations before and after the list change and
     * notifies items whose decorations changed with {@link #DECOR_PAYLOAD}.
     */
    @Override
    public void onCurrentListChanged(@NonNull List<MessageDto> previousList, @NonNull List<MessageDto> currentList) {
        // When either list is empty nothing is compared; first loads and full clears rely on the
        // adapter's own insert and remove notifications.
        if (!previousList.isEmpty() && !currentList.isEmpty()) {
            // Pre-sized at twice the item count so filling the map does not force a resize under
            // the default load factor.
            HashMap<Object, DecorInfo> previousDecor = new HashMap<>(previousList.size() * 2);
            int size = previousList.size();
            for (int i = 0; i < size; i++) {
                MessageDto message = previousList.get(i);
                // Items are matched across lists by local id when present, otherwise by server id,
                // so a pending message keeps its key once it gains a server id as long as its
                // local id stays set.
                Object key = message.getLocalId();
                if (key == null) {
                    key = message.getId();
                }
                // Each item's decor is computed against the previous list, so it reflects the
                // neighbours it had before the change; a repeated key keeps the later item's
                // decor.
                previousDecor.put(key, computeDecor(i, previousList));
            }
            int currentSize = currentList.size();
            for (int i = 0; i < currentSize; i++) {
                MessageDto message = currentList.get(i);
                Object key = message.getLocalId();
                if (key == null) {
                    key = message.getId();
                }
                // Items with no previous entry are new and are skipped, since their insertion
                // already binds them fully.
                DecorInfo before = previousDecor.get(key);
                if (before != null && !before.equals(computeDecor(i, currentList))) {
                    // Example: a message appended from the same sender makes the former last item
                    // join its new neighbour, so only that item is re-notified with the decor
                    // payload and its content stays in place.
                    notifyItemRangeChanged(i, 1, DECOR_PAYLOAD);
                }
            }
        }
    }

    /** Decorations of the message at {@code position}, based on its neighbours. */
    public final DecorInfo computeDecor(int position, List<MessageDto> messages) {
        MessageDto msg = messages.get(position);
        // Neighbours are null at the list edges, so the first item has no previous and the last no
        // next.
        MessageDto prev = CollectionsKt.getOrNull(messages, position - 1);
        MessageDto next = CollectionsKt.getOrNull(messages, position + 1);
        boolean newDay = MessageTimeUtils.startsNewDay(prev, msg);
        boolean grouping = this.showDateDividers;
        // An item joins its previous neighbour only when grouping is on, it does not start a new
        // day, and the pair is groupable.
        boolean prevInGroup = grouping && !newDay && MessageTimeUtils.isGroupable(prev, msg);
        // The next-side test mirrors the previous-side one from the other direction, so two
        // adjacent items see a consistent join between them.
        boolean nextInGroup = grouping && next != null && !MessageTimeUtils.startsNewDay(msg, next)
                && MessageTimeUtils.isGroupable(msg, next);
        return new DecorInfo(newDay, prevInGroup, nextInGroup);
    }

    /**
     * Binds a voice message into the bubble's player box, hiding the text and image.
     * The player is kept as a tag on the box's root so a recycled view reuses it.
     */
    public static final void bindVoiceBox(MessageAdapter adapter, LinearLayout bubble, TextView label, ImageView image,
            VoiceNoteBinding voiceBox, MessageDto message, boolean outgoingLayout) {
        // Voice rows hide both text and image and show only the player box.
        label.setVisibility(8);
        image.setVisibility(8);
        voiceBox.getRoot().setVisibility(0);
        VoiceMessageHolder existing = null;
        bubble.setOnClickListener(null);
        // Outgoing voice notes get no item click when canRevealMessage is supplied; in every other
        // case onItemClick is used, and it may itself be null.
        Function1 voiceClick = outgoingLayout && adapter.canRevealMessage != null ? null : adapter.onItemClick;
        MessageCallbacks voiceCallbacks = new MessageCallbacks(adapter.decryptText, adapter.isMessageLocked,
                voiceClick, adapter.onStatusClick, adapter.onTextClick, 3);
        View root = voiceBox.getRoot();
        // The player is stored as a tag on the box root, so a recycled box reuses the player and
        // its listener registration rather than creating another.
        Object existingTag = root.getTag(2131297011);
        if (existingTag instanceof VoiceMessageHolder) {
            existing = (VoiceMessageHolder) existingTag;
        }
        VoiceMessageHolder player;
        if (existing == null) {
            player = new VoiceMessageHolder(voiceBox);
            root.setTag(2131297011, player);
            // Registered once at creation, so attach and detach of the box drive the player's
            // lifecycle from then on.
            root.addOnAttachStateChangeListener(player);
        } else {
            player = existing;
        }
        player.bind(message, outgoingLayout, voiceCallbacks);
        // An attach listener does not fire for a view that is already attached, so a new player on
        // an attached box registers its listeners right away; reused players rely on their earlier
        // registration.
        if (existing == null && root.isAttachedToWindow()) {
            player.registerListeners();
        }
    }

    public static final void bindQuote(MessageAdapter adapter, LinearLayout quoteBox, TextView quoteName,
            TextView quoteText, MessageDto message) {
        Long replyToId = message.getReplyToId();
        ReplyQuote quote = null;
        Function1 fn = adapter.resolveReply;
        // A null reply-to id counts as 0, so a quote is resolved only for positive ids and only
        // when resolveReply is supplied.
        if ((replyToId != null ? replyToId : 0L) > 0L && fn != null) {
            quote = (ReplyQuote) fn.invoke(message);
        }
        if (quote == null) {
            // Both listeners are cleared when hiding, so a quote listener from a recycled row
            // cannot fire on a row without a quote.
            quoteBox.setVisibility(8);
            quoteBox.setOnClickListener(null);
            quoteBox.setOnLongClickListener(null);
        } else {
            quoteBox.setVisibility(0);
            String name = quote.name;
            quoteName.setText(name);
            // A blank quoted name hides the name line but keeps the quoted text.
            quoteName.setVisibility(!StringsKt.isBlank(name) ? 0 : 8);
            quoteText.setText(quote.text);
            // A quote marked missing is shown in italics; the typeface is reset to normal
            // otherwise, since recycled views keep their last style.
            quoteText.setTypeface(null, quote.missing ? Typeface.ITALIC : Typeface.NORMAL);
            fn = adapter.onQuoteClick;
            if (fn != null) quoteBox.setOnClickListener(new MessageClickListener(fn, message, 0));
            else quoteBox.setOnClickListener(null);
            // Long-press on a visible quote is always wired, whether or not onQuoteClick is
            // supplied.
            quoteBox.setOnLongClickListener(new MessageLongClickListener(adapter, message, 0));
        }
    }

    public static final void bindDate(MessageAdapter adapter, LinearLayout full, TextView dateSep, MessageDto message,
            DecorInfo decor) {
        Long timestamp = null;
        // The creation time is parsed only for new-day items; any other item, or a time that fails
        // to parse, hides and empties the separator.
        if (decor.newDay) {
            timestamp = MessageTimeUtils.parseTimestamp(message.getCreatedAt());
        }

        if (timestamp != null) {
            dateSep.setVisibility(0);
            Context ctx = full.getContext();
            long millis = timestamp;
            // The utility's zone is refreshed to the device default before day indexes are
            // computed, so a zone change on the device shows up on the next bind.
            MessageTimeUtils.defaultZone = TimeZone.getDefault();
            long now = System.currentTimeMillis();
            long day = MessageTimeUtils.dayIndex(millis);
            long today = MessageTimeUtils.dayIndex(now);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            String label;
            // Label choice: same day index as now gives one string resource, exactly one day
            // earlier gives another, an older date in the current calendar year gives weekday, day
            // and short month, and anything else adds the year.
            if (day == today) {
                label = ctx.getString(2131887395);
            } else if (day == today - 1L) {
                label = ctx.getString(2131887396);
            } else if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                label = new SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(calendar.getTime());
            } else {
                label = new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(calendar.getTime());
            }
            dateSep.setText(label);
        } else {
            dateSep.setVisibility(8);
            dateSep.setText("");
        }

        float density = full.getResources().getDisplayMetrics().density;
        // Top padding is 1dp for an item joined to its previous neighbour and 5dp otherwise,
        // bottom padding always 1dp; at density 2.0 that is 2px or 10px on top, with fractions
        // truncated by the int cast.
        full.setPadding(full.getPaddingLeft(), (int) ((decor.joinPrev ? 1 : 5) * density), full.getPaddingRight(),
                (int) (1 * density));
    }

    /** Snaps never render a thumbnail, only a text label describing their state. */
    public static final void bindSnapPreview(MessageAdapter adapter, LinearLayout bubble, TextView label,
            ImageView image, MessageDto message, boolean outgoingLayout) {
        // The image view is always hidden and only the text label is used.
        image.setVisibility(8);
        label.setVisibility(0);
        String icon = "\ud83d\udcf8";
        String text;
        build: {
            // Sent snaps use upload state or the sender-side view count; received snaps use the
            // parsed media, the viewed flag and decryption.
            if (outgoingLayout) {
                Context ctx = bubble.getContext();
                // A non-null key means the content still carries a local upload reference, so the
                // upload state map is consulted instead of the sent media.
                String key = SnapSender.stripLocalPrefix(message.getContent());
                if (key != null) {
                    UploadState state = (UploadState) ((Map) SnapSender.eventsState.getValue()).get(key);
                    if (state == null) {
                        // With no state recorded for the key, the label uses the default icon with
                        // no progress value.
                        text = ctx.getString(2131886920, "\ud83d\udcf8");
                    } else {
                        // Video uploads switch to the alternative icon for every stage label that
                        // shows an icon.
                        if (state.video) {
                            icon = "\ud83c\udfa5";
                        }
                        int ordinal = state.stage.ordinal();
                        int pct = state.percent;
                        // Stages are selected by ordinal: the first two show the icon and percent,
                        // the third the icon alone, the fourth a fixed string; any other ordinal
                        // throws.
                        switch (ordinal) {
                            case 0:
                                text = ctx.getString(2131886919, icon, pct);
                                break;
                            case 1:
                                text = ctx.getString(2131886926, icon, pct);
                                break;
                            case 2:
                                text = ctx.getString(2131886920, icon);
                                break;
                            case 3:
                                text = ctx.getString(2131886913);
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    }
                } else {
                    String snapToken = message.getContent();
                    MediaHelper parser = MediaItem.DEFAULT_FILTER;
                    MediaItem parsed;
                    // A direct photo token is parsed as is; any other content is first resolved
                    // through the view cache, and an unresolvable token leaves parsed null.
                    if (MediaHelper.isPhotoToken(snapToken)) {
                        parsed = parser.parsePhotoToken(snapToken);
                    } else {
                        String resolved = SnapViewCache.INSTANCE.lookup(snapToken);
                        parsed = resolved != null ? parser.parsePhotoToken(resolved) : null;
                    }
                    if (parsed != null && parsed.isVideo()) {
                        icon = "\ud83c\udfa5";
                    }
                    int opens;
                    // Open counts are read only for group messages, after making sure the cache is
                    // loaded; one-to-one snaps always count 0.
                    if (message.getGroupId() != null) {
                        SnapViewCache cache = SnapViewCache.INSTANCE;
                        long id = message.getId();
                        cache.ensureLoaded();
                        Integer count = (Integer) SnapViewCache.viewCounts.get(id);
                        opens = count != null ? count : 0;
                    } else {
                        opens = 0;
                    }
                    // Four labels from two tests: available media with opens, available media
                    // alone, opens alone, or neither.
                    boolean available = parsed != null && !parsed.muted;
                    if (available && opens > 0) {
                        text = ctx.getString(2131886923, icon, opens);
                    } else if (available) {
                        text = ctx.getString(2131886922, icon);
                    } else if (opens > 0) {
                        text = ctx.getString(2131886924, icon, opens);
                    } else {
                        text = ctx.getString(2131886921, icon);
                    }
                }
            } else {
                Context ctx = bubble.getContext();
                String content = message.getContent();
                MediaHelper parser = MediaItem.DEFAULT_FILTER;
                MediaItem parsed;
                if (MediaHelper.isPhotoToken(content)) {
                    parsed = parser.parsePhotoToken(content);
                } else {
                    String resolved = SnapViewCache.INSTANCE.lookup(content);
                    parsed = resolved != null ? parser.parsePhotoToken(resolved) : null;
                }

                // A received snap already viewed whose media is unparsed or muted shows the viewed
                // label, with the alternative icon when the parsed media is a video.
                if (SnapViewCache.INSTANCE.isViewed(message.getId()) && (parsed == null || parsed.muted)) {
                    text = ctx.getString(2131886917, parsed != null && parsed.isVideo() ? "\ud83c\udfa5" : icon);
                } else {
                    // Unparseable content that is flagged encrypted or looks like an envelope is
                    // decrypted, and the decrypted text is parsed as a photo token.
                    if (parsed == null
                            && (message.isEncrypted() == 1 || MessageLock.INSTANCE.isEnvelope(message.getContent()))) {
                        Function1 decrypt = adapter.decryptText;
                        // No decryption is attempted while a rekey is pending.
                        String opened = message.getNeedsRekey() != 1 && decrypt != null
                                ? (String) decrypt.invoke(message) : null;
                        if (opened == null) {
                            Function1 lockCheck = adapter.isMessageLocked;
                            if (lockCheck != null && (Boolean) lockCheck.invoke(message)) {
                                text = ctx.getString(2131886925);
                                // The labelled block lets the two locked outcomes set their text
                                // and skip the parsed-media labels below.
                                break build;
                            }
                            text = ctx.getString(2131886914);
                            break build;
                        }
                        parsed = parser.parsePhotoToken(opened);
                    }

                    if (parsed == null) {
                        text = ctx.getString(2131886915);
                    } else {
                        Integer duration = parsed.durationMs;
                        boolean muted = parsed.muted;
                        // An unmuted video shows its duration, an unmuted photo a fixed label, a
                        // muted video its duration under another label, and a muted photo the same
                        // label as unparsed media; a missing duration is formatted as 0.
                        if (!muted && parsed.isVideo()) {
                            text = ctx.getString(2131886928, MediaHelper.formatSeconds(duration != null ? duration : 0));
                        } else if (!muted) {
                            text = ctx.getString(2131886927);
                        } else if (parsed.isVideo()) {
                            text = ctx.getString(2131886916, MediaHelper.formatSeconds(duration != null ? duration : 0));
                        } else {
                            text = ctx.getString(2131886915);
                        }
                    }
                }
            }
        }
        label.setText(text);
        Function1 snapClick = adapter.onSnapClick;
        if (snapClick != null) {
            // The snap listener replaces any earlier one; without onSnapClick the bubble is left
            // with no click action.
            bubble.setOnClickListener(new MessageClickListener(snapClick, message, 1));
        } else {
            bubble.setOnClickListener(null);
        }
    }

    public static final String buildEditedLabel(MessageAdapter adapter, MessageDto message, boolean appendTimestamp) {
        String editedAt = message.getEditedAt();
        // Only a non-blank editedAt counts as an edit.
        boolean isEdited = editedAt != null && !StringsKt.isBlank(editedAt);
        String label = "";
        if (appendTimestamp) {
            String createdAt = message.getCreatedAt();
            String timestamp;
            if (createdAt != null && !StringsKt.isBlank(createdAt)) {
                try {
                    // The fractional part is cut at the first dot and "Z" removed before parsing;
                    // when there is no dot the whole string is kept.
                    Date parsed = DateFormats.isoFormat.parse(
                            StringsKt.replace(StringsKt.substringBefore(createdAt, ".", createdAt), "Z", "", false));
                    if (parsed != null) {
                        // Formatted as a 24-hour hour and minute in the US locale, so the result
                        // does not vary with the device language.
                        timestamp = new SimpleDateFormat("HH:mm", Locale.US).format(parsed);
                    } else {
                        timestamp = "";
                    }
                } catch (Exception e) {
                    timestamp = "";
                }
            } else {
                timestamp = "";
            }
            if (isEdited) {
                label = " \u00b7 edited";
            }
            // Results with appendTimestamp set: "14:05 · edited", "14:05", or " · edited" with a
            // leading space when the time is empty but the message was edited.
            label = timestamp.concat(label);
        } else if (isEdited) {
            label = "edited";
        }
        return label;
    }

    /** The shown message with server id {@code id}, or null when the list holds none. */
    @Nullable
    public final MessageDto findMessage(long id) {
        // Linear scan of the current list; the first message with a matching server id is
        // returned.
        for (MessageDto message : getCurrentList()) {
            if (message.getId() == id) {
                return message;
            }
        }
        return null;
    }

    /** Shows the list without the message {@code id} (GroupChatUpdateHandler: message_deleted). */
    public final void removeMessage(long id) {
        // The current list is copied because a new list must be submitted for the adapter to diff.
        java.util.ArrayList<MessageDto> kept = new java.util.ArrayList<>(getCurrentList());
        // When no message matches, the lookup returns null, remove finds nothing and returns
        // false, and no new list is submitted.
        if (kept.remove(findMessage(id))) {
            submitList(kept);
        }
    }

    /** Binds the row of message {@code id} again, so a change to it is drawn. */
    public final void refreshMessage(long id) {
        // Only the first row with the id is notified.
        List<MessageDto> messages = getCurrentList();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() == id) {
                // Notified without a payload, so the payload-aware bind sees an empty list and
                // does a full rebind.
                notifyItemChanged(i);
                return;
            }
        }
    }
}
