package app.tasks;

import android.content.Context;

import app.media2.SnapCacheKt;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Coroutine body that runs the snap cache prune for the captured context.
public final class PresenceUpdateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;

    public PresenceUpdateCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each continuation gets a fresh instance carrying the same captured context.
        return new PresenceUpdateCoroutine(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PresenceUpdateCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ConcurrentHashMap.KeySetView trackedPaths = SnapCacheKt.trackedPaths;
        Context context = this.$context;
        // The body has no suspension point, so the prune runs to completion in a single step and
        // the coroutine then returns kotlin.Unit.INSTANCE.
        SnapCacheKt.pruneOld(context, 0L);
        return kotlin.Unit.INSTANCE;
    }
}
