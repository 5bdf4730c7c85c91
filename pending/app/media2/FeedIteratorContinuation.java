/*
 * Saved iterator, resume label and last result for a suspended StoryRepository.prefetchSenderKeys
 * call.
 */
package app.media2;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FeedIteratorContinuation extends ContinuationImpl {
    public Iterator L$0;
    public int label;
    public Object result;
    public final StoryRepository this$0;

    public FeedIteratorContinuation(StoryRepository storyRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = storyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resuming stores the result, sets the sign bit of label and calls prefetchSenderKeys
        // again with fixed arguments, passing this object as its continuation.
        return this.this$0.prefetchSenderKeys(null, 0, this);
    }
}
