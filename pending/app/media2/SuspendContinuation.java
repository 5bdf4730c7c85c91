/*
 * Holds the state of one suspended SnapSender.send call (its result, a flags word and a chat id)
 * and re-enters send with itself when the coroutine resumes.
 */
package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final SnapSender owner;
    public Object result;
    public int flags;
    public long chatId;

    public SuspendContinuation(SnapSender owner,
                             Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark as resumed before re-entering the suspend function.
        flags |= 0x80000000;
        // Setting the top bit makes flags negative before send reads it again.
        return owner.send(this);
    }
}
