/*
 * Coroutine body that releases one cache directory through SnapCacheKt.releaseFile and finishes
 * with Unit. create copies the captured directory into a fresh instance for each run, and invoke
 * builds that instance and runs its invokeSuspend once; the body has no suspension point, so
 * invoke can return Unit directly.
 */
package app.media2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CacheClearJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $cacheDir;

    public CacheClearJob(File file, Continuation continuation) {
        super(2, continuation);
        this.$cacheDir = file;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CacheClearJob(this.$cacheDir, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CacheClearJob job = (CacheClearJob) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The value invokeSuspend returns is dropped; the body always returns Unit, so returning
        // unit below gives the same result.
        job.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ConcurrentHashMap.KeySetView keySetView = SnapCacheKt.trackedPaths;
        SnapCacheKt.releaseFile(this.$cacheDir);
        return Unit.INSTANCE;
    }
}
