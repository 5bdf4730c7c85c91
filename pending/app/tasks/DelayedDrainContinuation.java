package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayedDrainContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;

    public int label;

    public final MessageRepository sender;

    public MessageRepository repository;

    public long delayMillis;

    public DelayedDrainContinuation(MessageRepository sender, Continuation continuation) {
        super(continuation);
        this.sender = sender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // This re-enters fetchMessage with this continuation. The sign bit set on label makes it
        // resume rather than start fresh.
        return MessageRepository.fetchMessage(sender, 0L, this);
    }
}
