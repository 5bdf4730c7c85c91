/*
 * Validates an existing local file as a video: a missing or empty file and an oversized file are
 * turned into error codes, and anything else goes to StoryUploader.probeVideo with the given MIME
 * type.
 */
package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class FileMediaLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $file;
    public final String $mime;

    public FileMediaLoader(File $file, String $mime, Continuation $completion) {
        super(2, $completion);
        this.$file = $file;
        this.$mime = $mime;
    }

    /**
     * The scope argument is unused, so only the file and mime are carried into the new instance.
     */
    @Override public final Continuation create(final Object value, final Continuation completion) {
        return new FileMediaLoader($file, $mime, completion);
    }

    @Override public final Object invoke(final Object p1, final Object p2) {
        return ((FileMediaLoader) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object $result) {
        ErrorState sendResult;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here before the file is touched.
        ResultKt.throwOnFailure($result);
        File file = $file;
        // A missing file and a zero-length file both yield FILE_GONE; no separate empty-file code
        // is used here.
        if (file.exists() && file.length() != 0L) {
            // videos above 190 MiB are rejected
            if (file.length() > 199229440L) {
                // For example, a 200 MiB file (209715200 bytes) exceeds 199229440 and is rejected
                // without probing.
                sendResult = new CodeWrapper(ErrorCode.TOO_BIG);
            } else {
                StoryUploader vUploader = StoryUploader.INSTANCE;
                // The file is probed in place; nothing is copied, tracked or released here.
                sendResult = StoryUploader.probeVideo(file, $mime);
            }
        } else {
            sendResult = new CodeWrapper(ErrorCode.FILE_GONE);
        }
        return sendResult;
    }
}
