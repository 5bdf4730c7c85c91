package app.context;

import kotlin.coroutines.Continuation;

import continuations.LambdaFrame;
import functions.TwoArgFunction;
import app.coroutine.dispatch.Scope;
import core.UnitValue;
import intrinsics.SuspendState;
import app.tasks.Checks;

/**
 * Suspend lambda run on a Scope that returns DeviceKeyStore.getOrCreateKey(); it has no suspension
 * point of its own.
 */
public final class StartupLambda extends LambdaFrame implements TwoArgFunction {
    @Override
    public final Continuation create(Object _this_create, Continuation continuation) {
        return new StartupLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object _this_invoke, Object continuation) {
        // Each call builds a fresh frame through create, so separate runs share no state.
        return ((StartupLambda) create((Scope) _this_invoke, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any work is done.
        Checks.throwOnFailure(result);
        DeviceKeyStore deviceKeyStore = DeviceKeyStore.INSTANCE;
        return DeviceKeyStore.getOrCreateKey();
    }

    public StartupLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
