/*
 * Suspension state for KeyedFlowFilter.emit: on resume it stores the incoming result, sets the
 * sign bit of stateBits, and calls emit again with a null value and itself as the continuation.
 */
package app.tasks;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public final KeyedFlowFilter flow;

    public EmitContinuation(KeyedFlowFilter flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
