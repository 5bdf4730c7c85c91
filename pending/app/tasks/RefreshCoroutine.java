/*
 * Wraps one call to MessageRepository.resetDecryptState in a two-argument suspend lambda, so it
 * can be launched as a coroutine body that takes a scope and a continuation. invoke builds a fresh
 * instance through create and runs invokeSuspend at once. The body has no suspension point, so it
 * finishes in a single step.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Coroutine body that resets the repository's decrypt state.
public final class RefreshCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final MessageRepository owner;

    public RefreshCoroutine(MessageRepository owner, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored, and the new instance keeps the same owner, so each launch
        // resets the same repository.
        return new RefreshCoroutine(owner, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((RefreshCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value carries a failure, it is rethrown here and the reset never runs.
        kotlin.ResultKt.throwOnFailure(value);
        owner.resetDecryptState();
        return kotlin.Unit.INSTANCE;
    }
}
