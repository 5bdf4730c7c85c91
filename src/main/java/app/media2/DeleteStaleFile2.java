/*
 * Suspend block that passes its captured file to SnapCacheKt.releaseFile and finishes with Unit.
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

public final class DeleteStaleFile2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $input;

    public DeleteStaleFile2(File file, Continuation continuation) {
        super(2, continuation);
        this.$input = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the captured file is copied into the new instance; the scope object is dropped.
        return new DeleteStaleFile2(this.$input, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // Every invoke makes a new instance, so one lambda object can be run more than once on the
        // same file.
        return ((DeleteStaleFile2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed start result is rethrown before releaseFile runs, and an exception from
        // releaseFile propagates to the caller.
        ResultKt.throwOnFailure(obj);
        SnapCacheKt.releaseFile(this.$input);
        return Unit.INSTANCE;
    }
}
