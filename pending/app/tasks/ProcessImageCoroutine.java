/*
 * Coroutine body that turns the file behind a FileInput into a file URI and compresses that image,
 * returning the compressed bytes as the coroutine's result. create builds a fresh instance with
 * the same context and source for a new continuation, and invoke creates one and runs its body at
 * once with Unit.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;

import app.image.NotificationHelper;
import app.media2.FileInput;
import app.media2.UiState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Compresses a file-backed image in a coroutine.
 */
public final class ProcessImageCoroutine extends SuspendLambda implements Function2 {
    public final Context context;
    public final UiState source;

    public ProcessImageCoroutine(Context context, UiState source, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.source = source;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProcessImageCoroutine(this.context, this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProcessImageCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        kotlin.ResultKt.throwOnFailure(result);
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(context, "$app");
        // The source must be a FileInput; any other UiState fails here with a ClassCastException.
        Uri uri = Uri.fromFile(((FileInput) this.source).file);
        Intrinsics.checkNotNullExpressionValue(uri, "fromFile(...)");
        return NotificationHelper.compressImage(context, uri, 1280, 85);
    }
}
