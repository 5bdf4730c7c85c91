package app.story;

import com.plugin.ui.stories.StoryComposerFragment;

import kotlin.coroutines.Continuation;

import app.coroutine.TaskHelpers;
import app.coroutine.base.ContinuationImpl2;
import app.coroutine.dispatch.LaunchScope;
import app.coroutine.state.SuspendMarker;
import app.functions.BinaryFunction;
import app.lang.UnitValue;
import kotlin.ResultKt;

/**
 * Starts three independent observers in the given scope and returns at once, without suspending.
 * Each runs as its own launched child.
 */
public final class ComposerObserverCoroutine extends ContinuationImpl2 implements BinaryFunction {
    public Object L$0;
    public final StoryComposerFragment this$0;

    public ComposerObserverCoroutine(StoryComposerFragment storyComposerFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = storyComposerFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ComposerObserverCoroutine composerObserverCoroutine = new ComposerObserverCoroutine(this.this$0, continuation);
        // The scope is kept in L$0 so invokeSuspend can launch into it.
        composerObserverCoroutine.L$0 = obj;
        return composerObserverCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ComposerObserverCoroutine) create((LaunchScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any observer starts.
        ResultKt.throwOnFailure(obj);
        LaunchScope scope = (LaunchScope) this.L$0;
        TaskHelpers.launch(scope, null, 0, new ComposerEventObserver(this.this$0, null), 3);
        TaskHelpers.launch(scope, null, 0, new ComposerSecondaryObserver(this.this$0, null), 3);
        TaskHelpers.launch(scope, null, 0, new ComposerStateCombiner(this.this$0, null), 3);
        return UnitValue.INSTANCE;
    }
}
