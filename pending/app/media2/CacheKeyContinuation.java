package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds findStoryId's key and resume label across suspensions.
 */
public final class CacheKeyContinuation extends ContinuationImpl {

    public String key;

    public Object result;

    public int label;

    public final StoryUploader uploader;

    public CacheKeyContinuation(StoryUploader storyUploader, Continuation continuation) {
        super(continuation);
        this.uploader = storyUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Top bit marks the call as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.uploader.findStoryId(null, this);
    }
}
