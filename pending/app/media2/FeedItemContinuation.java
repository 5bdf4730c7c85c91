/*
 * Saved locals, resume label and last result for a suspended StoryRepository.toStory call.
 */
package app.media2;

import com.plugin.data.StoryFeedItemDto;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FeedItemContinuation extends ContinuationImpl {
    public int I$0;
    public long J$0;
    public StoryFeedItemDto L$0;
    public StoryRepository L$1;
    public String L$2;
    public int label;
    public Object result;
    public final StoryRepository this$0;

    public FeedItemContinuation(StoryRepository storyRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = storyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // On resume it stores the result, sets the sign bit of label and re-enters toStory with
        // fixed arguments and this object as the continuation.
        return this.this$0.toStory(0, null, 0, 0L, this);
    }
}
