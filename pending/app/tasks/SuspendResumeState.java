/*
 * Holds the saved state of a ChatViewModel.fetchMessage call between suspensions: the L$0 and J$0
 * slots, the label and the last result. invokeSuspend records the result, sets the top bit of
 * label, and re-enters fetchMessage with itself.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResumeState extends ContinuationImpl {
    public ChatViewModel L$0;
    public long J$0;
    public Object result;
    public int label;
    public final ChatViewModel this$0;

    public SuspendResumeState(ChatViewModel chatViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = chatViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChatViewModel.fetchMessage(this.this$0, 0L, this);
    }
}
