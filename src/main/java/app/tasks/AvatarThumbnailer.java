package app.tasks;

import android.content.Context;
import android.net.Uri;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.image.NotificationHelper;
import app.media2.FileInput;
import app.media2.UiState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a scaled JPEG of the attached file via NotificationHelper.loadScaledJpeg. The 1280 and 85
 * are passed as they are, so changing them affects every image this task produces.
 */
public final class AvatarThumbnailer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context appContext;
    public final UiState source;

    public AvatarThumbnailer(Context context, UiState attachState, Continuation continuation) {
        super(2, continuation);
        this.appContext = context;
        this.source = attachState;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new AvatarThumbnailer(this.appContext, this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AvatarThumbnailer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context appContext = this.appContext;
        Intrinsics.checkNotNullExpressionValue(appContext, "$app");
        // Assumes the attach state is a FileInput. Any other UiState throws ClassCastException
        // here.
        Uri fromFile = Uri.fromFile(((FileInput) this.source).file);
        Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(...)");
        return NotificationHelper.loadScaledJpeg(appContext, fromFile, 1280, 85);
    }
}
