/*
 * Suspend block that hands one file to SnapCacheKt.releaseFile and completes with Unit.
 */
package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DeleteCacheFile2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $input;

    public DeleteCacheFile2(File file, Continuation continuation) {
        super(2, continuation);
        this.$input = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create copies only the captured file; the scope argument is not kept.
        return new DeleteCacheFile2(this.$input, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // invoke always makes a fresh instance, so the same captured file can be released through
        // several runs.
        return ((DeleteCacheFile2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed start result is rethrown before the file is touched, and any exception from
        // releaseFile reaches the caller.
        ResultKt.throwOnFailure(obj);
        SnapCacheKt.releaseFile(this.$input);
        return Unit.INSTANCE;
    }
}
