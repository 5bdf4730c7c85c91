package app.media2;

import android.content.Context;

import com.plugin.data.MediaApi;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.context.MediaKey;

/**
 * Carries uploadMedia's locals, such as chunk position, byte counts and uploadId, across
 * suspensions, so a resumed call continues where it stopped.
 */
public final class SendContinuation extends ContinuationImpl {

    public SnapSender sender;

    public Attachment attachment;

    public MediaKey mediaKey;

    public Context context;

    public File file;
    public int attempt;
    public int chunkIndex;
    public String uploadId;
    public int chunkCount;
    public long sentBytes;
    public long totalBytes;

    public int chunkSize;

    public int flags;

    public MediaApi api;

    public Object result;

    public int label;

    public final SnapSender snapSender;

    public SendContinuation(SnapSender snapSender, Continuation continuation) {
        super(continuation);
        this.snapSender = snapSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's top bit before re-entering uploadMedia with this object to resume it.
        this.label |= Integer.MIN_VALUE;
        return this.snapSender.uploadMedia(null, null, this);
    }
}
