/*
 * Resumes a suspended StoryViewModel.resolveStory call. invokeSuspend stores the resumed value,
 * marks the label and calls resolveStory again with this continuation, passing null for its other
 * two arguments.
 */
package app.story;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadContinuation extends ContinuationImpl {
    public StoryViewModel model;
    public Object mediaItem;
    public int step;
    public Object result;
    public int label;
    public final StoryViewModel owner;

    public UploadContinuation(StoryViewModel storyViewModel, Continuation continuation) {
        super(continuation);
        this.owner = storyViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks this call as a resumption rather than a fresh start.
        this.label |= 0x80000000;
        return StoryViewModel.resolveStory(this.owner, null, null, this);
    }
}
