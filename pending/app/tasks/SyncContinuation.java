/*
 * Keeps MessageRepository.syncMessages's saved locals and state across suspensions. On resume,
 * invokeSuspend stores the incoming result, marks stateBits and calls syncMessages again with this
 * same object, so that function can read the fields it saved before suspending.
 */
package app.tasks;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state for MessageRepository.syncMessages.
public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int stateBits;
    public MessageRepository outer;
    public kotlin.jvm.internal.Ref.BooleanRef cursor;
    public ArrayList items;
    public int pageIndex;
    public int pageCount;
    public Long startMillis;
    public Long endMillis;
    public int retryCount;
    public final MessageRepository owner;

    public SyncContinuation(MessageRepository messageRepository, Continuation continuation) {
        super(continuation);
        this.owner = messageRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so the lower 31 bits already in
        // stateBits survive for syncMessages to read.
        this.stateBits |= Integer.MIN_VALUE;
        java.lang.Object syncMessages = MessageRepository.syncMessages(owner, this);
        return syncMessages;
    }
}
