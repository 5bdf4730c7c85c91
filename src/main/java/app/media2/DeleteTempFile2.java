/*
 * Suspend block that releases one captured file through SnapCacheKt.releaseFile and returns Unit.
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

public final class DeleteTempFile2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $input;

    public DeleteTempFile2(File file, Continuation continuation) {
        super(2, continuation);
        this.$input = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance keeps just the captured file; the scope passed in is ignored.
        return new DeleteTempFile2(this.$input, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance per invoke lets the same lambda be started repeatedly with the same
        // file.
        return ((DeleteTempFile2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed start result is rethrown before releasing, and any exception thrown by
        // releaseFile is not caught here.
        ResultKt.throwOnFailure(obj);
        SnapCacheKt.releaseFile(this.$input);
        return Unit.INSTANCE;
    }
}
