package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps fetchAudienceIds's state, such as offset, while that suspend call waits.
 */
public final class UploadStepContinuation extends ContinuationImpl {

    public int offset;

    public Object result;

    public int label;

    public final StoryUploader uploader;

    public UploadStepContinuation(StoryUploader storyUploader, Continuation continuation) {
        super(continuation);
        this.uploader = storyUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks the next fetchAudienceIds call as a resume that reads its
        // state from this object.
        this.label |= Integer.MIN_VALUE;
        return this.uploader.fetchAudienceIds(null, null, 0, this);
    }
}
