package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;

import N2.SuspendLambda;
import T2.Function2;
import H2.Unit;
import M2.CoroutineSingletons;
import app.coroutine.dispatch.CoroutineScope;
import app.tasks.B7;

/**
 * Coroutine body that releases one file through SnapCacheKt and returns Unit whatever the release
 * did.
 */
public final class DeleteTempFile2 extends SuspendLambda implements Function2 {
    public final File $input;

    public DeleteTempFile2(File file, Continuation continuation) {
        super(2, continuation);
        this.$input = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteTempFile2(this.$input, continuation);
    }

    @Override // T2.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteTempFile2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        B7.A0(obj);
        // Nothing is caught here, so an exception from the release reaches the launching scope.
        SnapCacheKt.releaseFile(this.$input);
        return Unit.INSTANCE;
    }
}
