/*
 * Carries the resume point of StoryRepository.postView: on resumption it saves the delivered
 * value, sets the sign bit of state and calls postView again with a null first argument and
 * itself.
 */
package app.media2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoYContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final StoryRepository this$0;

    public RepoYContinuation(StoryRepository storyRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = storyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.postView(null, this);
    }
}
