/*
 * Resumes a suspended GroupChatViewModel.syncGroupMessages call. On resumption it stores the
 * resumed value in result, sets the top bit of flags, and calls syncGroupMessages again with
 * itself as the continuation.
 */
package app.tasks;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for GroupChatViewModel.syncGroupMessages; its fields keep the state of the suspended call.
 */
public final class CoroutineStateHolder extends ContinuationImpl {
    public GroupChatViewModel stateOwner;
    public long timeoutMillis;
    public int step;
    public int count;
    public Object result;
    public int flags;
    public final GroupChatViewModel owner;

    public CoroutineStateHolder(final GroupChatViewModel owner, final Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // This ORs in Integer.MIN_VALUE, the sign bit, and leaves the lower bits of flags
        // unchanged.
        flags |= 0x80000000;
        return GroupChatViewModel.syncGroupMessages(owner, 0L, 0, this);
    }
}
