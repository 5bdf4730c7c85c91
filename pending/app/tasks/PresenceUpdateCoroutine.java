package app.tasks;

import android.content.Context;

import app.media2.SnapCacheKt;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;

// Coroutine body that runs the snap cache prune for the captured context.
public final class PresenceUpdateCoroutine extends N2.h_2 implements T2.p_2 {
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
        return ((PresenceUpdateCoroutine) create((app.coroutine.dispatch.A_2) coroutineScope, (Continuation) continuation)).invokeSuspend(H2.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M2.a_2 coroutineSingletons = M2.a_2.COROUTINE_SUSPENDED;
        app.tasks.B7.A0(obj);
        ConcurrentHashMap.KeySetView trackedPaths = SnapCacheKt.trackedPaths;
        Context context = this.$context;
        // The body has no suspension point, so the prune runs to completion in a single step and
        // the coroutine then returns H2.l_2.a.
        SnapCacheKt.pruneOld(context, 0L);
        return H2.l_2.a;
    }
}
