/*
 * Holds the suspended state of ReleaseTask.dispatch: its fields keep values across suspension
 * points, and invokeSuspend resumes dispatch by passing itself back.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for ReleaseTask.dispatch.
 */
public final class DispatchContinuation extends ContinuationImpl {
    public ReleaseTask store;
    public Object result;
    public int flags;
    public final ReleaseTask owner;

    public DispatchContinuation(ReleaseTask owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so dispatch treats this call as a resumption.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.dispatch(null, null, this);
    }
}
