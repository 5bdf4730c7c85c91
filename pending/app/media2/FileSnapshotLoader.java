package app.media2;

import android.content.Context;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

/**
 * Compresses an image file in place without copying it. A missing or zero-length file gives
 * FILE_GONE. There is no size cap here, and the file is not released.
 */
public final class FileSnapshotLoader extends N2.h_2 implements T2.p_2 {
    public final File $file;
    public final Context $context;

    public FileSnapshotLoader(Context $context, File $file, Continuation $completion) {
        super(2, $completion);
        this.$file = $file;
        this.$context = $context;
    }

    @Override public final Continuation create(final Object value, final Continuation completion) {
        return new FileSnapshotLoader($context, $file, completion);
    }

    @Override public final Object invoke(final Object p1, final Object p2) {
        return ((FileSnapshotLoader) this.create((app.coroutine.dispatch.A_2) p1, (Continuation) p2)).invokeSuspend(H2.l_2.a);
    }

    @Override public final Object invokeSuspend(Object $result) {
        SendResult sendResult;
        M2.a_2 suspended = M2.a_2.COROUTINE_SUSPENDED;
        B7.A0($result);
        File file = $file;
        if (file.exists() && file.length() != 0L) {
            StoryUploader vUploader = StoryUploader.INSTANCE;
            // compressImage receives the application context rather than the one passed in.
            Context context = $context.getApplicationContext();
            B7.n(context, "getApplicationContext(...)");
            sendResult = StoryUploader.compressImage(context, file);
        } else {
            sendResult = new SendResult.Failed(SnapshotFault.FILE_GONE);
        }
        return sendResult;
    }
}
