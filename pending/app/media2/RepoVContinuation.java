/*
 * Carries the resume point of StoryRepository.isSessionValid: invokeSuspend stores the value it is
 * resumed with in result, sets the sign bit of state and calls isSessionValid again with this
 * object.
 */
package app.media2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class RepoVContinuation extends ContinuationImpl {
    public Mutex lock;
    public Object result;
    public int state;
    public final StoryRepository this$0;

    public RepoVContinuation(StoryRepository storyRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = storyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.isSessionValid(this);
    }
}
