/*
 * Keeps the state of StoryRepository.flushPendingViews between suspensions: when resumed,
 * invokeSuspend records the delivered value in result and re-enters that function with a null
 * second argument and this object as its continuation.
 */
package app.media2;

import android.content.Context;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoCContinuation extends ContinuationImpl {
    public Context context;
    public StoryEntry entry;
    public PendingSnap item;
    public Iterator iterator;
    public Object result;
    public StoryRepository repo;
    public int state;
    public int index;
    public final StoryRepository this$0;

    public RepoCContinuation(StoryRepository storyRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = storyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of state is set before re-entering, and the lower bits are kept as they
        // were.
        this.state |= Integer.MIN_VALUE;
        return StoryRepository.flushPendingViews(this.this$0, null, this);
    }
}
