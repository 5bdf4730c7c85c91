/*
 * Coroutine body that reads a URI's whole content through MediaHelper.readBytes and returns the
 * bytes, or null if reading throws. create copies context and uri onto a new continuation, and
 * invoke builds that copy and runs it at once. There is no suspension point, so the read runs on
 * the dispatcher of the scope that launches it.
 */
package app.backup;

import android.content.Context;
import android.net.Uri;

import kotlin.coroutines.Continuation;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.image.MediaHelper;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class ReadBytesFromUri extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public ReadBytesFromUri(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadBytesFromUri(this.context, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadBytesFromUri) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure before any read if the coroutine was resumed with one.
        ResultKt.throwOnFailure(obj);
        try {
            return MediaHelper.readBytes(this.context, this.uri);
        } catch (Exception unused) {
            // Every Exception becomes null, so callers see the same result for every kind of read
            // failure.
            return null;
        }
    }
}
