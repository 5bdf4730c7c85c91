/*
 * Wraps DeviceKeyStore.getOrCreateKey as a two-argument suspend function: invoke builds a fresh
 * instance through create and runs its body at once with Unit, so whatever getOrCreateKey returns
 * becomes the result.
 */
package app.context;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

/**
 * Suspend lambda run on a CoroutineScope that returns DeviceKeyStore.getOrCreateKey(); it has no suspension
 * point of its own.
 */
public final class StartupLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object _this_create, Continuation continuation) {
        // Each call gets a new instance with arity 2, and the scope argument is not kept.
        return new StartupLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object _this_invoke, Object continuation) {
        return ((StartupLambda) create((CoroutineScope) _this_invoke, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was started with a failure result, this rethrows it before any work
        // runs.
        kotlin.ResultKt.throwOnFailure(result);
        DeviceKeyStore deviceKeyStore = DeviceKeyStore.INSTANCE;
        return DeviceKeyStore.getOrCreateKey();
    }

    public StartupLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
