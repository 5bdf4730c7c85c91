/*
 * Resume frame for VoiceSender.uploadMedia. It has slots for the sender, a Context, a
 * VoiceRequest, a File, a MediaKey, a MediaApi, a string, two longs and five ints. On resume it
 * stores the result, sets the resume flag in label and calls uploadMedia with null arguments and
 * this frame.
 */
package app.media2;

import android.content.Context;

import com.plugin.data.MediaApi;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.context.MediaKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DownloadStateContinuation extends ContinuationImpl {
    public VoiceSender L$0;
    public Context L$1;
    public VoiceRequest L$2;
    public File L$3;
    public MediaKey L$4;
    public MediaApi L$5;
    public String L$6;
    public long J$0;
    public long J$1;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public Object result;
    public int label;
    public final VoiceSender this$0;

    public DownloadStateContinuation(VoiceSender $receiver, Continuation $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    /**
     * A VoiceRecordException thrown by uploadMedia during resumption propagates to whoever resumed
     * this frame.
     */
    @Override public final Object invokeSuspend(Object $result) throws VoiceRecordException {
        this.result = $result;
        // The sign bit tells uploadMedia to take its state from this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadMedia(null, null, this);
    }
}
