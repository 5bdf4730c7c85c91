package app.session;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;



import app.media2.SnapCacheKt;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;

/**
 * Startup cleanup for the snap cache: untracked entries are cleared before pruneOld runs against
 * launchTime.
 */
public final class InitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final long    launchTime;
    public final Context context;

    public InitCoroutine(Context context, long launchTime, Continuation completion) {
        super(2, completion);
        this.context    = context;
        this.launchTime = launchTime;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new InitCoroutine(context, launchTime, completion);
    }

    @Override
    public Object invoke(Object v1, Object v2) {
        InitCoroutine cont = (InitCoroutine) create(v1, (Continuation) v2);
        // Runs the body at once on a fresh copy and always returns Unit.INSTANCE.
        cont.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public Object invokeSuspend(Object value) {
        ConcurrentHashMap.KeySetView good = SnapCacheKt.trackedPaths;

        Context ctx = context;
        SnapCacheKt.clearUntracked(ctx);
        SnapCacheKt.pruneOld(ctx, launchTime);
        return Unit.INSTANCE;
    }
}
