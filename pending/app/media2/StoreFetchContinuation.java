/*
 * Resume frame for the static VoiceSender.sendJob, with slots for the sender, a Context, a
 * VoiceRequest, a SendState and two ints. On resume it records the result, flags the label and
 * calls sendJob with this frame.
 */
package app.media2;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreFetchContinuation extends ContinuationImpl {
    public VoiceSender L$0;
    public Context L$1;
    public VoiceRequest L$2;
    public SendState L$3;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final VoiceSender this$0;

    public StoreFetchContinuation(VoiceSender $receiver, Continuation $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this as a resume so sendJob reuses the frame.
        this.label |= Integer.MIN_VALUE;
        return VoiceSender.sendJob(this.this$0, null, null, this);
    }
}
