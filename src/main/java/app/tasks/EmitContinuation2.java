/*
 * Continuation for a suspended FilterCollector.emit call. On resume it stores the result and sets
 * the sign bit of label to flag the re-entry as a resumption. It then calls emit again with
 * itself, so emit continues from its saved state.
 */
package app.tasks;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation2 extends ContinuationImpl {

    public Object result;

    public int label;

    public final FilterCollector outer;

    public EmitContinuation2(FilterCollector filterCollector, Continuation continuation) {
        super(continuation);
        this.outer = filterCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.emit(null, this);
    }
}
