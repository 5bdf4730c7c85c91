/*
 * Coroutine body that reads all bytes behind a URI through NotificationHelper.readBytes and
 * returns them, or null when reading throws. create copies the context and URI into a new instance
 * for each continuation, and invoke runs it at once.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;

import app.image.NotificationHelper;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reads the bytes behind a URI, yielding null on failure.
 */
public final class ReadImageBytes extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public ReadImageBytes(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadImageBytes(this.context, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadImageBytes) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in on resume is rethrown here, outside the try, so it is not turned
        // into null.
        kotlin.ResultKt.throwOnFailure(result);
        try {
            return NotificationHelper.readBytes(this.context, this.uri);
        } catch (Exception e) {
            return null;
        }
    }
}
