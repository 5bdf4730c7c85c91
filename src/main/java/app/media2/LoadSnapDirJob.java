/*
 * Coroutine body that deletes every file in the snap view cache whose path is not tracked, then
 * returns that directory. clearUntracked has no age check, so any view file still in use must
 * already be in trackedPaths when this runs, or it is deleted.
 */
package app.media2;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class LoadSnapDirJob extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((LoadSnapDirJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ConcurrentHashMap.KeySetView set = SnapCacheKt.trackedPaths;
        Context context = this.$context;
        // Sweeping happens before the directory is returned, so the caller gets a directory with
        // only tracked files, apart from files added meanwhile. Errors during the sweep are
        // swallowed.
        SnapCacheKt.clearUntracked(context);
        return SnapCacheKt.getViewDir(context);
    }
}
