/*
 * Coroutine body that releases one captured file through SnapCacheKt.releaseFile, removing its
 * absolute path from the tracked set and then deleting it if present, and returns Unit. invoke
 * builds a fresh instance through create and runs it immediately, so the captured file is the only
 * input.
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


public final class DeleteOutputFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public DeleteOutputFile(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteOutputFile(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteOutputFile) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ConcurrentHashMap.KeySetView set = SnapCacheKt.trackedPaths;
        // Untracking comes first, so a sweep that runs during or after this call no longer treats
        // the path as in use.
        SnapCacheKt.releaseFile(this.file);
        return Unit.INSTANCE;
    }
}
