/*
 * Carries resolveMediaFile's state between suspensions, keeping the holder, key and label, while
 * invokeSuspend stores the resumed result and re-enters resolveMediaFile with this object.
 */
package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link StoryRepository#resolveMediaFile}.
 */
public final class LoadContinuation extends ContinuationImpl {

    public Object value;

    /**
     * Result passed to {@code invokeSuspend}.
     */
    public Object lastInput;

    public MediaHolder cursor;
    public String key;
    public int labelBits;
    public final StoryRepository owner;

    public LoadContinuation(StoryRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        lastInput = input;
        labelBits |= 0x80000000;
        // Only this continuation carries data into the call; the three leading arguments are
        // passed as null.
        return owner.resolveMediaFile(null, null, null, this);
    }
}
