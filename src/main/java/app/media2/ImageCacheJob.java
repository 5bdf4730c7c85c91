/*
 * Coroutine body that creates a new snap file tagged img through SnapCacheKt.newSnapFile and
 * returns it as the coroutine result. create copies the captured context into a fresh instance,
 * and invoke runs that instance's invokeSuspend at once and returns whatever it returns rather
 * than Unit.
 */
package app.media2;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class ImageCacheJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $ctx;

    public ImageCacheJob(Context context, Continuation continuation) {
        super(2, continuation);
        this.$ctx = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageCacheJob(this.$ctx, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ImageCacheJob) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke passes Unit, which is never a failure, so this throws only when invokeSuspend
        // receives a failed result.
        ResultKt.throwOnFailure(result);
        ConcurrentHashMap.KeySetView keySetView = SnapCacheKt.trackedPaths;
        Context context = this.$ctx;
        Intrinsics.checkNotNullExpressionValue(context, "$ctx");
        return SnapCacheKt.newSnapFile(context, "img");
    }
}
