package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

/**
 * Probes a local video file in place. A missing or zero-length file gives FILE_GONE.
 */
public final class FileMediaLoader extends N2.h_2 implements T2.p_2 {
    public final File $file;
    public final String $mime;

    public FileMediaLoader(File $file, String $mime, Continuation $completion) {
        super(2, $completion);
        this.$file = $file;
        this.$mime = $mime;
    }

    @Override public final Continuation create(final Object value, final Continuation completion) {
        return new FileMediaLoader($file, $mime, completion);
    }

    @Override public final Object invoke(final Object p1, final Object p2) {
        return ((FileMediaLoader) this.create((app.coroutine.dispatch.A_2) p1, (Continuation) p2)).invokeSuspend(H2.l_2.a);
    }

    @Override public final Object invokeSuspend(Object $result) {
        SendResult sendResult;
        M2.a_2 suspended = M2.a_2.COROUTINE_SUSPENDED;
        B7.A0($result);
        File file = $file;
        if (file.exists() && file.length() != 0L) {
            // videos above 190 MiB are rejected
            if (file.length() > 199229440L) {
                sendResult = new SendResult.Failed(SnapshotFault.TOO_BIG);
            } else {
                StoryUploader vUploader = StoryUploader.INSTANCE;
                sendResult = StoryUploader.probeVideo(file, $mime);
            }
        } else {
            sendResult = new SendResult.Failed(SnapshotFault.FILE_GONE);
        }
        return sendResult;
    }
}
