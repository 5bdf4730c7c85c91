/*
 * Fills one conversation row from a ConversationDto and wires its click and long-press back to the
 * owning ChatListAdapter. bind picks a title, a preview of the last message, a time, an unread
 * badge and indicator visibilities, then loads the avatar with a name fallback. Per-contact local
 * state from DmLocalStore can change the server data: a custom name replaces the title and mute
 * adds a prefix.
 */
package app.chat;

import android.view.View;

import app.binding.UserRowBinding;

import com.plugin.R;
import com.plugin.data.ConversationDto;
import com.plugin.data.DmLocalStore;
import com.plugin.data.MessageLock;


import de.hdodenhof.circleimageview.CircleImageView;

import app.media.MediaHelper;
import app.media2.MediaItem;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.image.DateFormats;

public final class ConversationViewHolder extends RecyclerView.ViewHolder {
    public static final int KIND = 0;
    public final ChatListAdapter adapter;
    public final UserRowBinding binding;

    public ConversationViewHolder(ChatListAdapter chatListAdapter, UserRowBinding userRowBinding) {
        super(userRowBinding.root);
        this.adapter = chatListAdapter;
        this.binding = userRowBinding;
    }

    public final void bind(ConversationDto conv) {
        String lastText;
        Intrinsics.checkNotNullParameter(conv, "conv");
        DmLocalStore local = DmLocalStore.INSTANCE;
        // A locally set custom name wins over the contact name, then the username.
        String main = local.customName(conv.getContactId());
        if (main == null) {
            String cn = conv.getContactName();
            // A blank contact name counts as missing. For example, "  " falls through to the
            // username, and a null username then gives an empty title.
            String nameOrUsername = (cn == null || StringsKt.isBlank(cn)) ? null : cn;
            if (nameOrUsername == null) {
                String username = conv.getContactUsername();
                if (username == null) {
                    username = "";
                }
                main = username;
            } else {
                main = nameOrUsername;
            }
        }
        // The mute prefix is added after the name choice, so it also applies to a custom name.
        if (local.isMuted(conv.getContactId())) {
            main = "🔇 " + main;
        }
        this.binding.phoneView.setText(main);
        String username2 = conv.getContactUsername();
        // A null username shows just "@".
        this.binding.detailView.setText("@" + (username2 == null ? "" : username2));
        String last = conv.getLastMessage();
        MediaHelper mediaHelper = MediaItem.DEFAULT_FILTER;
        // Checks run in order: photo token gives "📸 Snap", then voice token gives the string
        // resource, then an encrypted flag of 1 or an envelope gives "🔒 Protected", then the raw
        // text, or "" if it is null. A message that is both a photo token and encrypted therefore
        // shows "📸 Snap".
        String preview = MediaHelper.isPhotoToken(last) ? "📸 Snap" : MediaHelper.isVoiceToken(conv.getLastMessage()) ? this.binding.root.getContext().getString(R.string.conv_preview_le_format) : (conv.getLastIsEncrypted() == 1 || MessageLock.INSTANCE.isEnvelope(conv.getLastMessage())) ? "🔒 Protected" : (lastText = conv.getLastMessage()) != null ? lastText : "";
        // The prefix applies to whichever preview was chosen, for example "You: 🔒 Protected".
        if (conv.getLastSenderId() == this.adapter.myUserId) {
            preview = "You: " + preview;
        }
        this.binding.emailView.setText(preview);
        String str = DateFormats.format(conv.getLastMessageAt());
        this.binding.statusView.setText(str);
        // The badge text and visibility both depend on a positive count. View visibility 0 is
        // VISIBLE and 8 is GONE, so a zero count removes the badge from the layout.
        String unreadText = conv.getUnreadCount() > 0 ? String.valueOf(conv.getUnreadCount()) : "";
        this.binding.timeView.setText(unreadText);
        this.binding.timeView.setVisibility(conv.getUnreadCount() > 0 ? 0 : 8);
        // 4 is INVISIBLE, which keeps the indicator's space for offline contacts.
        this.binding.divider.setVisibility(conv.isOnline() == 1 ? 0 : 4);
        this.binding.dateView.setVisibility(conv.getScreenshotRequestIn() == 1 ? 0 : 8);
        CircleImageView circleImageView = this.binding.avatar;
        Intrinsics.checkNotNullExpressionValue(circleImageView, "ivAvatar");
        String avatarUrl = conv.getContactAvatar();
        String cn2 = conv.getContactName();
        // The avatar name uses the same blank-name fallback as the title but ignores the custom
        // name and the mute prefix.
        String displayName = "";
        if (cn2 != null) {
            String nameOrUsername2 = StringsKt.isBlank(cn2) ? null : cn2;
            if (nameOrUsername2 == null) {
                String grabbedName = conv.getContactUsername();
                displayName = grabbedName != null ? grabbedName : "";
            } else {
                displayName = nameOrUsername2;
            }
        } else {
            String grabbedName2 = conv.getContactUsername();
            if (grabbedName2 != null) {
                displayName = grabbedName2;
            }
        }
        app.image.AvatarLoader.load(circleImageView, this.binding.nameView, avatarUrl, displayName);
        View view = this.binding.root;
        // Fresh listeners are set on every bind, so a recycled row never keeps the previous
        // conversation. Kind 1 and kind 0 select the conversation cases of these listeners.
        view.setOnClickListener(new ItemClickListener(this.adapter, 1, conv));
        view.setOnLongClickListener(new LongPressListener(this.adapter, 0, conv));
    }
}
