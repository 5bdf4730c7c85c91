/*
 * Resumption frame for ChatViewModel.uploadImage: it keeps the value a suspension resumed with in
 * result and calls uploadImage again with itself, so that method carries on from the step stored
 * in label.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChatViewModel owner;

    public StateMachineContinuation(final ChatViewModel owner, final Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Marks the frame as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadImage(null, this);
    }
}
