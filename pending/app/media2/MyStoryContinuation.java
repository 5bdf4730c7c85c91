/*
 * Saved locals (a long, a MyStoryDto, a repository, a string), resume label and last result for a
 * suspended StoryRepository.toMyStory call.
 */
package app.media2;

import com.plugin.data.MyStoryDto;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MyStoryContinuation extends ContinuationImpl {
    public long J$0;
    public MyStoryDto L$0;
    public StoryRepository L$1;
    public String L$2;
    public int label;
    public Object result;
    public final StoryRepository this$0;

    public MyStoryContinuation(StoryRepository storyRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = storyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resuming records the result, sets the sign bit of label and re-enters toMyStory with
        // fixed arguments and this object as the continuation.
        return this.this$0.toMyStory(null, 0, 0L, this);
    }
}
