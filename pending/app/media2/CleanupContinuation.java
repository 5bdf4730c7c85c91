/*
 * Holds the suspended state of SnapViewTracker.postView: on resume it stores the incoming result,
 * flags the label and calls postView again, passing itself as the continuation.
 */
package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CleanupContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SnapViewTracker this$0;

    public CleanupContinuation(SnapViewTracker $receiver, Continuation $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit tells postView that this frame is being resumed, so it reuses it
        // rather than wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.postView(null, this);
    }
}
