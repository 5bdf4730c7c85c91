package app.media2;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps fetchMediaPairs's maps and iterator position across suspensions, so iteration resumes at
 * the next entry.
 */
public final class CacheLoadContinuation extends ContinuationImpl {

    public HashMap pairs;

    public Iterator iterator;

    public HashMap collected;

    public Object result;

    public int label;

    public final StoryUploader uploader;

    public CacheLoadContinuation(StoryUploader storyUploader, Continuation continuation) {
        super(continuation);
        this.uploader = storyUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.uploader.fetchMediaPairs(null, this);
    }
}
