/*
 * Forwards progress from one story's load into the owner's storyState, but only while that story
 * is still the current one.
 */
package app.story;

import app.media2.OnStateChangedListener;
import kotlin.jvm.internal.Intrinsics;

public final class UploadProgressListener implements OnStateChangedListener {
    public final StoryViewModel owner;
    public final int index;

    public UploadProgressListener(StoryViewModel storyViewModel, int index) {
        this.owner = storyViewModel;
        this.index = index;
    }

    @Override
    public final void onStateChanged(int progress, boolean done) {
        StoryViewModel storyViewModel = this.owner;
        int storyIndex = this.index;
        Intrinsics.checkNotNullParameter(storyViewModel, "this$0");
        // A callback for a story the user has left is dropped: a listener made for id 4 does
        // nothing once currentStoryId is 5.
        if (storyViewModel.currentStoryId == storyIndex) {
            storyViewModel.storyState.setValue(new ImageLoadingState(storyIndex, progress, done));
        }
    }
}
