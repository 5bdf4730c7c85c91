/*
 * A no-argument Kotlin callback that drops one pending chat message, found by its temporary id,
 * from the fragment's view model and returns Unit.
 */
package app.tasks;

import com.plugin.ui.fragments.ChatFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChatSendAction extends Lambda implements Function0 {

    public final int mode;

    public final String tempId;

    public final ChatFragment fragment;

    public ChatSendAction(ChatFragment chatFragment, String str, int i4) {
        super(0);
        this.mode = i4;
        this.fragment = chatFragment;
        this.tempId = str;
    }

    @Override // app.util.function.ActionFunction
    public final Object invoke() {
        // The mode only selects a switch branch; either branch calls removePendingMessage with the
        // stored tempId.
        switch (this.mode) {
            case 0:
                int i4 = ChatFragment.DEFAULT_STATE;
                this.fragment.getViewModel().removePendingMessage(this.tempId);
                break;
            default:
                int i5 = ChatFragment.DEFAULT_STATE;
                this.fragment.getViewModel().removePendingMessage(this.tempId);
                break;
        }
        return Unit.INSTANCE;
    }
}
