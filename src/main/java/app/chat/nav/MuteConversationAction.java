/*
 * When run as a no-argument callback, it flips a conversation's mute flag in the local store,
 * refreshes the conversation list and shows a toast with the new state. The only constructor sets
 * kind to 1, and both invoke branches run execute.
 */
package app.chat.nav;

import com.plugin.data.ConversationDto;
import com.plugin.data.DmLocalStore;
import com.plugin.ui.fragments.MessagesFragment;

import app.chat.MixedListAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MuteConversationAction extends Lambda implements Function0 {
    public final int kind;

    public final Object arg;

    public final Object payload;

    public final boolean muted;

    public MuteConversationAction(ConversationDto conversationDto, boolean isMuted, MessagesFragment messagesFragment) {
        super(0);
        this.kind = 1;
        this.payload = conversationDto;
        this.muted = isMuted;
        this.arg = messagesFragment;
    }

    public final void execute() {
        switch (this.kind) {
            default:
                // muted holds the state before the toggle, so the store receives its inverse.
                DmLocalStore.INSTANCE.setMuted(((ConversationDto) this.payload).getContactId(), !this.muted);
                MessagesFragment messagesFragment = (MessagesFragment) this.arg;
                MixedListAdapter conversationsAdapter = messagesFragment.convsAdapter;
                // Throws UninitializedPropertyAccessException if the fragment's adapter was never
                // assigned.
                if (conversationsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("convsAdapter");
                    throw null;
                }
                conversationsAdapter.notifyDataSetChanged();
                boolean z = this.muted;
                // The toast reads the old state: a chat that was unmuted shows the muted message.
                messagesFragment.showToast(!z ? "Muted — you won't be notified for this chat" : "Unmuted");
                return;
        }
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                execute();
                return Unit.INSTANCE;
            default:
                execute();
                return Unit.INSTANCE;
        }
    }
}
