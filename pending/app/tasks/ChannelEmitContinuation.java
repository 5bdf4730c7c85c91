package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelEmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;

    public int label;

    public final KeyedFlowFilter collector;

    public ChannelEmitContinuation(KeyedFlowFilter collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks re-entry, so emit resumes from its saved state rather than starting
        // over.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
