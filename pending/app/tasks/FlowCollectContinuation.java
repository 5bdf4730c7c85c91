/*
 * On resume, stores the result handed to invokeSuspend, sets the top bit of label and calls
 * owner.uploadImage again with this object as its continuation, passing null for the first
 * argument.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for MessageRepository.uploadImage.
public final class FlowCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final MessageRepository owner;

    public Object result;
    public int label;

    public FlowCollectContinuation(MessageRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return owner.uploadImage(null, this);
    }
}
