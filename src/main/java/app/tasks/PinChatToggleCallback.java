package app.tasks;

import android.content.Context;

import com.plugin.data.ConversationDto;
import com.plugin.data.PinnedChats;
import com.plugin.ui.fragments.MessagesFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PinChatToggleCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Context context;
    public final ConversationDto dto;
    public final MessagesFragment fragment;

    public PinChatToggleCallback(Context context, ConversationDto conversationDto, MessagesFragment messagesFragment) {
        super(1);
        this.context = context;
        this.dto = conversationDto;
        this.fragment = messagesFragment;
    }

    @Override
    public final Object invoke(Object value) {
        boolean targetState = ((Boolean) value).booleanValue();
        // Only true unpins the DM. This happens before the k() check, so the pin change holds even
        // when k() is null.
        if (targetState) {
            PinnedChats pinnedChats = PinnedChats.INSTANCE;
            Context app = this.context;
            Intrinsics.checkNotNullExpressionValue(app, "$app");
            pinnedChats.unpin(app, PinnedChats.Kind.DM, this.dto.getContactId());
        }
        // The id for false is the same one MessagesFragmentCallback variants 0 and 1 use for
        // false.
        int onSuccess = targetState ? 2131886503 : 2131886497;
        int defaultInt = MessagesFragment.DEFAULT_INT;
        Context k = this.fragment.getContext();
        if (k != null) {
            android.widget.Toast.makeText(k, onSuccess, 0).show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
