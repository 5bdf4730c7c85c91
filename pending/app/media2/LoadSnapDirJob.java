package app.media2;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

/**
 * Empties the view dir of untracked files, then returns it.
 */
public final class LoadSnapDirJob extends N2.h_2 implements T2.p_2 {
    public final Context $context;

    public LoadSnapDirJob(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadSnapDirJob(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadSnapDirJob) create((app.coroutine.dispatch.A_2) obj, (Continuation) obj2)).invokeSuspend(H2.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M2.a_2 coroutineSingletons = M2.a_2.COROUTINE_SUSPENDED;
        B7.A0(obj);
        ConcurrentHashMap.KeySetView set = SnapCacheKt.trackedPaths;
        Context context = this.$context;
        // Clearing runs before the directory is returned. Afterwards it holds only tracked files,
        // and any other file in it is deleted.
        SnapCacheKt.clearUntracked(context);
        return SnapCacheKt.getViewDir(context);
    }
}
