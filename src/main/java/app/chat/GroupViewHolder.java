package app.chat;

import android.content.Context;
import android.widget.TextView;

import app.crash.ActionClickListener;
import app.image.DateFormats;
import app.media.MediaHelper;
import app.media2.AudioMedia;
import app.media2.MediaItem;
import kotlin.text.StringsKt;
import kotlin.text.Regex;

import com.plugin.data.GroupDto;
import com.plugin.data.GroupMemberDto;
import com.plugin.data.MessageLock;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    public final ChatListAdapter adapter;
    public final app.binding.GroupRowBinding binding;

    public GroupViewHolder(ChatListAdapter adapter, app.binding.GroupRowBinding binding) {
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }

    public final void bind(final GroupDto g) {
        String name = g.getName();
        if (name == null) {
            name = "";
        }
        ((TextView) this.binding.nameView).setText((CharSequence) name);
        ((TextView) this.binding.membersView).setText(g.getMemberCount() + " members");
        String t = g.getLastMessage();
        if (t == null) {
            t = "No messages yet";
        } else {
            MediaHelper filter = MediaItem.DEFAULT_FILTER;
            if (MediaHelper.isPhotoToken(t)) {
                t = "📸 Snap";
            } else {
                Regex matcher = AudioMedia.MIME_PATTERN;
                if (MediaHelper.isVoiceToken(t)) {
                    Context context = this.binding.getRoot().getContext();
                    t = context.getString(2131887546);
                } else if (g.getLastIsEncrypted() == 1 || MessageLock.INSTANCE.isEnvelope(t)) {
                    t = "🔒 Protected";
                }
            }
            if (this.adapter.myUserId > 0) {
                Integer lastSenderId = g.getLastSenderId();
                if (lastSenderId != null && lastSenderId == this.adapter.myUserId) {
                    t = "You: " + t;
                }
            }
        }
        ((TextView) this.binding.previewView).setText((CharSequence) t);
        TextView timeView = (TextView) this.binding.timeView;
        SimpleDateFormat timeFormat = DateFormats.timeFormat;
        timeView.setText((CharSequence) DateFormats.format(g.getLastMessageAt()));
        String str2 = "";
        final TextView unreadView = (TextView) this.binding.unreadView;
        unreadView.setText((CharSequence) (g.getUnreadCount() > 0 ? String.valueOf(g.getUnreadCount()) : str2));
        unreadView.setVisibility(g.getUnreadCount() > 0 ? 0 : 8);
        List members = g.getMembers();
        if (members == null) {
            members = CollectionsKt.emptyList();
        }
        // Prefer the first admin; otherwise fall back to the first member
        final Iterator iterator = members.iterator();
        Object element;
        do {
            if (!iterator.hasNext()) {
                element = null;
                break;
            }
            element = iterator.next();
        } while (!Objects.equals(((GroupMemberDto) element).getRole(), "admin"));
        GroupMemberDto admin = (GroupMemberDto) element;
        if (admin == null) {
            admin = (GroupMemberDto) CollectionsKt.firstOrNull(members);
        }
        String avatarUrl;
        if (admin != null && (avatarUrl = admin.getAvatarUrl()) != null && !StringsKt.isBlank(avatarUrl)) {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with((CircleImageView) this.binding.avatar)
                    .load("https://www.messenger.example" + admin.getAvatarUrl()).circleCrop()).into((CircleImageView) this.binding.avatar);
            ((TextView) this.binding.initialsView).setVisibility(8);
            ((CircleImageView) this.binding.avatar).setVisibility(0);
        }
        else {
            com.bumptech.glide.Glide.with((CircleImageView) this.binding.avatar).clear((CircleImageView) this.binding.avatar);
            final TextView initialsView = (TextView) this.binding.initialsView;
            final String upperCase = StringsKt.take(name, 2).toUpperCase(Locale.ROOT);
            initialsView.setText((CharSequence) upperCase);
            ((TextView) this.binding.initialsView).setVisibility(0);
            ((CircleImageView) this.binding.avatar).setVisibility(8);
        }
        this.binding.getRoot().setOnClickListener(new ItemClickListener(this.adapter, 2, g));
        this.binding.getRoot().setOnLongClickListener(new LongPressListener(this.adapter, 1, g));
    }
}
