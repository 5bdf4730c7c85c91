/*
 * Runs a cache prune as a coroutine body by calling SnapCacheKt.pruneOld with the stored context
 * and a zero second argument, then completes with Unit. Each launch gets its own instance through
 * create, which copies the context into a fresh object bound to the caller's continuation.
 */
package app.tasks;

import android.content.Context;

import app.media2.SnapCacheKt;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CacheClearAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public CacheClearAction(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new CacheClearAction(this.context, completion);
    }

    /**
     * Builds a fresh instance through create and runs its body directly on the calling thread. The
     * body has no suspension point, so it runs to completion, or throws, before Unit is returned
     * here.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CacheClearAction action = (CacheClearAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ConcurrentHashMap.KeySetView activeKeys = SnapCacheKt.trackedPaths;
        SnapCacheKt.pruneOld(this.context, 0L);
        return Unit.INSTANCE;
    }
}
