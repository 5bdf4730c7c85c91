/*
 * A coroutine body that calls refreshDecryption on the held ChatViewModel once when launched, then
 * completes with Unit without ever suspending. create builds a fresh instance bound to the same
 * view model for each run. invoke chains create and invokeSuspend, so the launcher only has to
 * supply a scope and a continuation.
 */
package app.tasks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ContinuationAction extends SuspendLambda implements Function2 {

    public final ChatViewModel owner;

    public ContinuationAction(ChatViewModel chatViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = chatViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ContinuationAction(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ContinuationAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so refreshDecryption runs only on
        // a normal start.
        ResultKt.throwOnFailure(result);
        this.owner.refreshDecryption();
        return Unit.INSTANCE;
    }
}
