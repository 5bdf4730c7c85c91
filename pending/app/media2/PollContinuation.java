package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saves fetchViewers's resume point in label and the last resumed value in result.
 */
public final class PollContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final StoryUploader uploader;

    public PollContinuation(StoryUploader storyUploader, Continuation continuation) {
        super(continuation);
        this.uploader = storyUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws UploadException {
        this.result = obj;
        // Top bit flags the re-entry as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.uploader.fetchViewers(null, 0, this);
    }
}
