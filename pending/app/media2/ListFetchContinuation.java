/*
 * Resume frame for StoryUploader.postStory. It has slots for the uploader, a StoryRequest, two
 * untyped values, a MediaKey, a List and one int. On resume it records the result, flags the label
 * and calls postStory again with itself.
 */
package app.media2;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.context.MediaKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListFetchContinuation extends ContinuationImpl {
    public StoryUploader L$0;
    public StoryRequest L$1;
    public Object L$2;
    public Object L$3;
    public MediaKey L$4;
    public List L$5;
    public int I$0;
    public Object result;
    public int label;
    public final StoryUploader this$0;

    public ListFetchContinuation(StoryUploader $receiver, Continuation $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // With the sign bit set, postStory continues from this frame rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.postStory(null, this);
    }
}
