/*
 * Adapts either conversations or groups to RecyclerView rows, with mode fixed by whichever
 * constructor built the adapter. Mode 0 diffs with ConversationDiffCallback and inflates
 * UserRowBinding rows into ConversationViewHolder. Mode 1 diffs with GroupDiffCallback and
 * inflates group rows into GroupViewHolder. The holders read myUserId and the click handlers back
 * from this adapter when they bind.
 */
package app.chat;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.UserRowBinding;

import app.bubble.ChatSelectionLambda;

import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/** Lists conversations ({@code mode} 0) or groups ({@code mode} 1). */
public final class ChatListAdapter extends ListAdapter {
    /**
     * Compared with each conversation's last sender id to decide whether the preview gets the
     * "You: " prefix.
     */
    public final int myUserId;
    public final Function1 onClick;
    public final Function2 onLongPress;
    /**
     * Set by each constructor to match the diff callback passed to super. Both holder creation and
     * binding cast by it, so it must agree with the item type submitted to the list.
     */
    public int mode;

    /**
     * Conversation-mode shortcut that passes NoOpClickHandler.CONVERSATION_HANDLER as the
     * long-press handler.
     */
    public ChatListAdapter(int userId, ChatSelectionLambda selection) {
        this(userId, selection, NoOpClickHandler.CONVERSATION_HANDLER);
    }

    /**
     * Parameter order tells the modes apart: (int, Function1, Function2) builds conversation mode,
     * while (Function1, Function2, int) builds group mode.
     */
    public ChatListAdapter(int userId, Function1 onClick, Function2 onLongPress) {
        super(ConversationDiffCallback.INSTANCE);
        mode = 0;
        // Only onLongPress is null-checked; onClick may be null here.
        Intrinsics.checkNotNullParameter(onLongPress, "onLongPress");
        this.myUserId = userId;
        this.onClick = onClick;
        this.onLongPress = onLongPress;
    }

    public ChatListAdapter(Function1 onClick, Function2 onLongPress, int userId) {
        super(GroupDiffCallback.INSTANCE);
        mode = 1;
        Intrinsics.checkNotNullParameter(onLongPress, "onLongPress");
        this.onClick = onClick;
        this.onLongPress = onLongPress;
        this.myUserId = userId;
    }

    public ChatListAdapter(ChatSelectionLambda selection, int userId) {
        this(selection, NoOpClickHandler.GROUP_HANDLER, userId);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Any mode other than 0 builds group rows.
        if (this.mode == 0) {
            Intrinsics.checkNotNullParameter(parent, "p");
            return new ConversationViewHolder(this, UserRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
        }
        Intrinsics.checkNotNullParameter(parent, "p");
        return new GroupViewHolder(this,
                app.binding.GroupRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any mode other than 0 takes the group branch, casting the holder to GroupViewHolder and
        // the item to GroupDto.
        switch (mode) {
            case 0:
                ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
                Object item = getItem(position);
                Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
                viewHolder.bind((ConversationDto) item);
                return;
            default:
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                Object groupItem = getItem(position);
                Intrinsics.checkNotNullExpressionValue(groupItem, "getItem(...)");
                groupViewHolder.bind((GroupDto) groupItem);
                return;
        }
    }
}
