package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps waitForConnection's startedAt and resume label across its suspensions.
 */
public final class TimestampContinuation extends ContinuationImpl {

    public long startedAt;

    public Object result;

    public int label;

    public final VoiceSender sender;

    public TimestampContinuation(VoiceSender voiceSender, Continuation continuation) {
        super(continuation);
        this.sender = voiceSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.sender.waitForConnection(this);
    }
}
