package app.tasks;

import com.plugin.ui.fragments.ChatSettingsFragment;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

/**
 * Holds the suspended state of ChatSettingsFragment.syncAllMessages. The L$ and I$0 fields carry
 * its locals across suspension points.
 */
public final class ChatSettingsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ChatSettingsFragment L$0;
    public kotlin.jvm.functions.Function1 L$1;
    public String L$2;
    public List L$3;
    public Long L$4;
    public List L$5;
    public List L$6;
    public int I$0;
    public Object result;
    public int label;
    public final ChatSettingsFragment this$0;

    public ChatSettingsContinuation(ChatSettingsFragment chatSettingsFragment, Continuation continuation) {
        super(continuation);
        this.this$0 = chatSettingsFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells syncAllMessages it is resuming this continuation
        // rather than starting a fresh call.
        this.label |= Integer.MIN_VALUE;
        return ChatSettingsFragment.syncAllMessages(this.this$0, null, this);
    }
}
