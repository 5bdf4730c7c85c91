/*
 * Compresses an existing local image file through StoryUploader.compressImage, returning FILE_GONE
 * when the file is missing or empty. It is the file-based counterpart of the image path in
 * ContentSnapshotLoader.
 */
package app.media2;

import android.content.Context;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


public final class FileSnapshotLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $file;
    public final Context $context;

    /**
     * Context comes first in the constructor although the fields are declared file first; create
     * passes them in constructor order.
     */
    public FileSnapshotLoader(Context $context, File $file, Continuation $completion) {
        super(2, $completion);
        this.$file = $file;
        this.$context = $context;
    }

    @Override public final Continuation create(final Object value, final Continuation completion) {
        return new FileSnapshotLoader($context, $file, completion);
    }

    @Override public final Object invoke(final Object p1, final Object p2) {
        return ((FileSnapshotLoader) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object $result) {
        ErrorState sendResult;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        File file = $file;
        // A missing file and a zero-length file are reported alike as FILE_GONE.
        if (file.exists() && file.length() != 0L) {
            StoryUploader vUploader = StoryUploader.INSTANCE;
            // compressImage receives the application context rather than the context captured by
            // this lambda.
            Context context = $context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
            sendResult = StoryUploader.compressImage(context, file);
        } else {
            sendResult = new CodeWrapper(ErrorCode.FILE_GONE);
        }
        return sendResult;
    }
}
