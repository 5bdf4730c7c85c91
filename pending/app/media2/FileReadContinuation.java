/*
 * Resume frame for StoryUploader.uploadChunks. It has slots for the uploader, a StoryRequest, a
 * File, a MediaKey, a MediaApi, a string, two longs and five ints. Resuming stores the result,
 * flags the label and calls uploadChunks with this frame.
 */
package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;

import com.plugin.data.MediaApi;

import app.context.MediaKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileReadContinuation extends ContinuationImpl {
    public StoryUploader L$0;
    public StoryRequest L$1;
    public File L$2;
    public MediaKey L$3;
    public MediaApi L$4;
    public String L$5;
    public long J$0;
    public long J$1;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public Object result;
    public int label;
    public final StoryUploader this$0;

    public FileReadContinuation(StoryUploader $receiver, Continuation $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    /**
     * CodedException from uploadChunks escapes through this method to the resumer.
     */
    @Override public final Object invokeSuspend(Object $result) throws CodedException {
        this.result = $result;
        // The high bit marks the call as a resume, so this frame is reused.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadChunks(null, this);
    }
}
