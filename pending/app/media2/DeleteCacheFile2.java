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
 * Coroutine body that hands one file to SnapCacheKt.releaseFile and returns Unit, so the caller
 * gets no success or failure result.
 */
public final class DeleteCacheFile2 extends SuspendLambda implements Function2 {
    public final File $input;

    public DeleteCacheFile2(File file, Continuation continuation) {
        super(2, continuation);
        this.$input = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteCacheFile2(this.$input, continuation);
    }

    @Override // T2.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteCacheFile2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        B7.A0(obj);
        // Any exception from the release propagates to the caller, since nothing here catches it.
        SnapCacheKt.releaseFile(this.$input);
        return Unit.INSTANCE;
    }
}
