/*
 * Starts the story composer fragment's three observers as sibling coroutines in one scope. invoke
 * creates a fresh instance holding the scope, and invokeSuspend launches the event observer, the
 * secondary observer and the state combiner, each given the fragment, then returns Unit without
 * waiting for them. The children are launched into the passed scope, so they run concurrently and
 * are cancelled together when that scope is cancelled. Launch order does not fix the order in
 * which they run.
 */
package app.story;

import com.plugin.ui.stories.StoryComposerFragment;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ComposerObserverCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final StoryComposerFragment this$0;

    public ComposerObserverCoroutine(StoryComposerFragment storyComposerFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = storyComposerFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ComposerObserverCoroutine composerObserverCoroutine = new ComposerObserverCoroutine(this.this$0, continuation);
        // The scope passed to invoke is kept in L$0, so invokeSuspend launches into that scope.
        composerObserverCoroutine.L$0 = obj;
        return composerObserverCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ComposerObserverCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption rethrows here, before any observer is launched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> ComposerEventObserverKt.observeEvents(this.this$0, cont));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> ComposerSecondaryObserverKt.observeSecondary(this.this$0, cont));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> ComposerStateCombinerKt.combineComposerStates(this.this$0, cont));
        return Unit.INSTANCE;
    }
}
