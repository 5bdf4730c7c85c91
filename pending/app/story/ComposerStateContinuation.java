/*
 * Resumes a suspended StoryShareViewModel.loadFriends call. invokeSuspend stores the value it was
 * resumed with, marks the label and re-enters loadFriends with this same continuation object.
 */
package app.story;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ComposerStateContinuation extends ContinuationImpl {
    public StoryShareViewModel viewModel;
    public Object result;
    public int label;
    public final StoryShareViewModel yourParams;

    public ComposerStateContinuation(StoryShareViewModel storyShareViewModel, Continuation continuation) {
        super(continuation);
        this.yourParams = storyShareViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks this call as a resumption rather than a fresh start.
        this.label |= 0x80000000;
        return this.yourParams.loadFriends(this);
    }
}
