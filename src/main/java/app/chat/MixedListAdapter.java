/*
 * Drives three RecyclerView lists from one ListAdapter class; the mode fixed by the constructor
 * picks the diff callback, the row layout and the bind logic. Mode 0 shows group browse entries
 * with counts, rating, membership status and avatar, and wires the status label to an
 * ActionClickListener. Mode 1 shows conversation rows and mode 2 group rows; both hand the DTO to
 * a binder built around a shared ChatListAdapter and then add a pin mark. In mode 1, a payload
 * made only of PopupMenuHelper.INSTANCE refreshes just the online indicator through
 * setLoadingState instead of rebinding the row.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.plugin.data.ConversationDto;
import com.plugin.data.GroupBrowseDto;
import com.plugin.data.GroupDto;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.binding.AboutBinding;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.UserRowBinding;

import app.chat.ui.ConversationDiffCallback;
import app.chat.ui.ConversationRow;
import app.chat.ui.ConversationViewHolder;
import app.chat.ui.PopupMenuHelper;
import app.chat.ui.GroupRow;
import app.chat.ui.GroupDiffCallback;
import app.chat.ui.CalendarViewHolder;

import app.image.AvatarGenerator;

import app.tasks.ChatRowMenuHandler;
import app.tasks.MessagesFragmentCallback;
import app.tasks.PlugsLambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import androidx.core.content.ContextCompat;

/** List adapter for group browse rows (mode 0), conversation rows (mode 1) and group rows (mode 2). */
public final class MixedListAdapter extends ListAdapter {
    /**
     * Set once by a constructor. onCreateViewHolder and onBindViewHolder both switch on it, so the
     * holder types they create and cast always agree.
     */
    public final int mode;
    /**
     * In mode 0 it holds the PlugsLambda passed in. In modes 1 and 2 it holds a ChatListAdapter,
     * which onCreateViewHolder casts and passes to each row binder.
     */
    public final Object delegate;

    /**
     * Conversation list (mode 1). The two constructors with an int differ only in argument order,
     * and that order is what selects the mode.
     */
    public MixedListAdapter(final int ownerId, final MessagesFragmentCallback messagesFragmentCallback, final ChatRowMenuHandler chatRowMenuHandler) {
        super(ConversationDiffCallback.INSTANCE);
        this.mode = 1;
        this.delegate = new ChatListAdapter(ownerId, messagesFragmentCallback, chatRowMenuHandler);
    }

    /**
     * Group list (mode 2). It takes the same inputs as the conversation constructor with the int
     * last, and diffs items with GroupDiffCallback.
     */
    public MixedListAdapter(final MessagesFragmentCallback messagesFragmentCallback, final ChatRowMenuHandler chatRowMenuHandler, final int ownerId) {
        super(GroupDiffCallback.INSTANCE);
        this.mode = 2;
        this.delegate = new ChatListAdapter(messagesFragmentCallback, chatRowMenuHandler, ownerId);
    }

    /**
     * Group browse list (mode 0), diffed by GroupBrowseDiff.
     */
    public MixedListAdapter(final PlugsLambda plugsLambda) {
        super(GroupBrowseDiff.INSTANCE);
        this.mode = 0;
        this.delegate = plugsLambda;
    }

    /**
     * When z is true the divider is VISIBLE (0) and gets a string-resource content description.
     * When z is false the divider is INVISIBLE (4), keeping its space, and the description is
     * cleared to null. Both the full conversation bind and the payload-only path call this with
     * the row's online flag.
     */
    public static void setLoadingState(final UserRowBinding binding, final boolean z) {
        final View divider = binding.divider;
        int visibility;
        if (z) {
            visibility = 0;
        }
        else {
            visibility = 4;
        }
        divider.setVisibility(visibility);
        String contentDescription;
        if (z) {
            contentDescription = binding.root.getContext().getString(2131887399);
        }
        else {
            contentDescription = null;
        }
        binding.divider.setContentDescription(contentDescription);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolderBase, final int n) {
        switch (this.mode) {
            case 2: {
                final CalendarViewHolder groupRowViewHolder = (CalendarViewHolder)viewHolderBase;
                final GroupRow group = (GroupRow)this.getItem(n);
                final GroupDto groupDto = group.group;
                // Pin state is kept on the GroupRow wrapper, not on the DTO, so it is applied
                // separately after the binder has filled the row.
                groupRowViewHolder.binder.bind(groupDto);
                final TextView timestampView = groupRowViewHolder.calendar.timeView;
                app.chat.ui.PinMark.show(timestampView, group.pinned);
                break;
            }
            case 1: {
                this.bindConversation((ConversationViewHolder)viewHolderBase, n);
                break;
            }
            case 0: {
                final MemberViewHolder memberViewHolder = (MemberViewHolder)viewHolderBase;
                final Object item = this.getItem(n);
                final GroupBrowseDto group2 = (GroupBrowseDto)item;
                final AboutBinding binding = memberViewHolder.binding;
                TextView textView = (TextView)binding.nameView;
                String name;
                // A null name is shown as an empty string.
                if ((name = group2.getName()) == null) {
                    name = "";
                }
                textView.setText((CharSequence)name);
                textView = (TextView)binding.membersView;
                final int memberCount = group2.getMemberCount();
                final int plugCount = group2.getPlugCount();
                final Number avgRating = group2.getAvgRating();
                // Builds the counts line. For example, 12 members, 3 plugs and an average of 4.25
                // give "12 members · 3 plugs · ★4.3" under a dot-decimal default locale. Without a
                // rating the star part is left out.
                final StringBuilder sb = new StringBuilder();
                sb.append(memberCount);
                sb.append(" members · ");
                sb.append(plugCount);
                sb.append(" plugs");
                String string;
                if (avgRating != null) {
                    string = String.format(" \u00b7 \u2605%.1f", Arrays.copyOf(new Object[] { avgRating.doubleValue() }, 1));
                }
                else {
                    string = "";
                }
                sb.append(string);
                textView.setText((CharSequence)sb.toString());
                // The user counts as a member when they have any role or when their plug status
                // equals "active". Only a null role together with a non-active plug leaves
                // isMember false.
                boolean isMember = true;
                if (group2.getMyRole() == null && !Intrinsics.areEqual(group2.getMyPlug(), "active")) {
                    isMember = false;
                }
                TextView statusView;
                if (isMember) {
                    statusView = (TextView)binding.statusView;
                    statusView.setText((CharSequence)"✓ Member");
                    statusView.setTextColor(-9794966);
                }
                else if (Intrinsics.areEqual(group2.getMyPlug(), "pending")) {
                    statusView = (TextView)binding.statusView;
                    statusView.setText((CharSequence)"⏳ Pending ✕");
                    statusView.setTextColor(-5211606);
                }
                else {
                    statusView = (TextView)binding.statusView;
                    statusView.setText((CharSequence)"🔌 Plug");
                    final Context context = binding.getRoot().getContext();
                    statusView.setTextColor(ContextCompat.getColor(context, 2131099758));
                }
                final String avatarUrl = group2.getAvatarUrl();
                final TextView initialsView = (TextView)binding.initialsView;
                final Object avatar = binding.avatar;
                // A non-blank avatar path is joined to a fixed host prefix, loaded circle-cropped,
                // and the initials are hidden (GONE). Otherwise any earlier Glide load on this
                // recycled view is cleared, and initials built from the name are shown instead.
                if (avatarUrl != null && !StringsKt.isBlank(avatarUrl)) {
                    final CircleImageView avatarView = (CircleImageView)avatar;
                    ((com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(avatarView).load("https://www.chatapp.example" + group2.getAvatarUrl()).circleCrop()).into(avatarView);
                    initialsView.setVisibility(8);
                }
                else {
                    final CircleImageView avatarView = (CircleImageView)avatar;
                    com.bumptech.glide.Glide.with(avatarView).clear(avatarView);
                    final List circleColors = AvatarGenerator.CIRCLE_COLORS;
                    String name2 = group2.getName();
                    if (name2 == null) {
                        name2 = "";
                    }
                    initialsView.setText((CharSequence)AvatarGenerator.initialsOf(name2));
                    initialsView.setVisibility(0);
                }
                // The status label's listener receives the membership flag, the holder's adapter,
                // the group and action 0.
                statusView.setOnClickListener(new ActionClickListener(isMember, memberViewHolder.adapter, group2, 0));
                break;
            }
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolderBase, final int n, final List list) {
        // Only conversation rows (mode 1) use payloads; the other modes ignore them and do a full
        // bind.
        if (this.mode == 1) {
            final ConversationViewHolder conversationViewHolder = (ConversationViewHolder)viewHolderBase;
            // The payload path runs only when the list is non-empty and every entry is
            // PopupMenuHelper.INSTANCE. An empty list or any other payload falls back to
            // bindConversation. For example, [INSTANCE, INSTANCE] updates only the online divider,
            // while [INSTANCE, "x"] rebinds the whole row.
            if (!list.isEmpty()) {
                boolean b = true;
                if (!list.isEmpty()) {
                    final Iterator<Object> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next() != PopupMenuHelper.INSTANCE) {
                            b = false;
                            break;
                        }
                    }
                }
                if (b) {
                    final boolean online = ((ConversationRow)this.getItem(n)).online;
                    setLoadingState(conversationViewHolder.binding, online);
                    return;
                }
            }
            this.bindConversation(conversationViewHolder, n);
            return;
        }
        this.onBindViewHolder(viewHolderBase, n);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final android.view.ViewGroup recyclerView, final int n) {
        final int mode = this.mode;
        final Object delegate = this.delegate;
        switch (mode) {
            case 1: {
                // A conversation row inflates UserRowBinding. It wraps that binding together with
                // an app.chat ConversationViewHolder built from the ChatListAdapter delegate and
                // the same binding.
                final UserRowBinding inflate = UserRowBinding.inflate(LayoutInflater.from(recyclerView.getContext()), recyclerView);
                final ChatListAdapter adapter2 = (ChatListAdapter)delegate;
                return new ConversationViewHolder(inflate, new app.chat.ConversationViewHolder(adapter2, inflate));
            }
            case 0: {
                // Each child is looked up by id in turn, and missingId is updated before each
                // lookup. The thrown exception therefore names the first child that is absent from
                // the inflated layout.
                final View inflate2 = LayoutInflater.from(recyclerView.getContext()).inflate(2131492935, recyclerView, false);
                int missingId = 2131296691;
                final CircleImageView circleImageView = (CircleImageView)androidx.viewbinding.ViewBindings.findChildViewById(inflate2, 2131296691);
                if (circleImageView != null) {
                    missingId = 2131297297;
                    final TextView textView = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(inflate2, 2131297297);
                    if (textView != null) {
                        missingId = 2131297312;
                        final TextView textView2 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(inflate2, 2131297312);
                        if (textView2 != null) {
                            missingId = 2131297364;
                            final TextView textView3 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(inflate2, 2131297364);
                            if (textView3 != null) {
                                missingId = 2131297366;
                                final TextView textView4 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(inflate2, 2131297366);
                                if (textView4 != null) {
                                    final LinearLayout linearLayout = (LinearLayout)inflate2;
                                    final AboutBinding aboutBinding = new AboutBinding(linearLayout, circleImageView, textView, textView2, textView3, textView4, 1);
                                    return new MemberViewHolder(this, aboutBinding);
                                }
                            }
                        }
                    }
                }
                final String resourceName = inflate2.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            default: {
                // Any mode other than 0 and 1, which among the constructors means mode 2, inflates
                // a group row and pairs it with a GroupViewHolder over the same ChatListAdapter
                // delegate.
                final app.binding.GroupRowBinding c = app.binding.GroupRowBinding.inflate(LayoutInflater.from(recyclerView.getContext()), recyclerView);
                final ChatListAdapter adapter = (ChatListAdapter)delegate;
                return new CalendarViewHolder(c, new GroupViewHolder(adapter, c));
            }
        }
    }

    /**
     * Full bind of a conversation row: the DTO goes to the binder, the pin mark goes on the status
     * view, then the online divider is set. The payload path in onBindViewHolder repeats only the
     * last step.
     */
    public final void bindConversation(final ConversationViewHolder conversationViewHolder, final int n) {
        final ConversationRow row = (ConversationRow)this.getItem(n);
        final ConversationDto conversation = row.conversation;
        conversationViewHolder.binder.bind(conversation);
        final UserRowBinding binding = conversationViewHolder.binding;
        final TextView timestampView = binding.statusView;
        app.chat.ui.PinMark.show(timestampView, row.pinned);
        setLoadingState(binding, row.online);
    }
}
