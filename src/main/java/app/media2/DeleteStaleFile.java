/*
 * Coroutine body that hands its captured file to SnapCacheKt.releaseFile, which untracks the path
 * and deletes the file, and then finishes with Unit. create copies the file into a new instance
 * for the given continuation, and invoke runs that copy straight away.
 */
package app.media2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class DeleteStaleFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $file;

    public DeleteStaleFile(File file, Continuation continuation) {
        super(2, continuation);
        this.$file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteStaleFile(this.$file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteStaleFile) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ConcurrentHashMap.KeySetView set = SnapCacheKt.trackedPaths;
        // releaseFile ignores null and catches exceptions from exists and delete, so a file that
        // is already missing causes no error here.
        SnapCacheKt.releaseFile(this.$file);
        return Unit.INSTANCE;
    }
}
