/*
 * Resume frame for the static StoryUploader.runUpload, with slots for an uploader, a StoryRequest
 * and two ints. On resume it records the result, flags the label and re-enters runUpload with this
 * frame.
 */
package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DownloadContinuation extends ContinuationImpl {
    public StoryUploader L$0;
    public StoryRequest L$1;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final StoryUploader this$0;

    public DownloadContinuation(StoryUploader $receiver, Continuation $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks a resume, so runUpload reuses this frame instead of allocating
        // another.
        this.label |= Integer.MIN_VALUE;
        return StoryUploader.runUpload(this.this$0, null, null, this);
    }
}
