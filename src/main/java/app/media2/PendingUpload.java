package app.media2;

import java.io.File;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CompletableDeferred;
import app.context.MediaKey;
import app.upload.BubblePrefs;
import kotlin.jvm.internal.Intrinsics;

/**
 * State of one upload in flight; the volatile fields give readers on other threads the latest
 * write.
 */
public final class PendingUpload {

    public volatile File uploadFile;

    public volatile MediaKey mediaKey;

    public volatile String mediaId;

    public volatile long bytesSent;

    public volatile boolean cancelled;

    public volatile boolean finished;

    public volatile TextContent content;

    public volatile Job job;

    public volatile CompletableDeferred worker;

    public final String tempId;

    public final int ownerId;

    public final BubblePrefs target;

    public final String mime;

    public final long durationMs;

    public File sourceFile;

    public final ContentFactory contentFactory;

    public final String createdAt;

    public final Long replyToId;

    public volatile long chunkSize;

    public volatile int lastReportedPercent;

    public PendingUpload(String str, int i, BubblePrefs bubblePrefs, String str2, long j, File file, ContentFactory contentFactory, String str3, Long l) {
        Intrinsics.checkNotNullParameter(str2, "mime");
        this.tempId = str;
        this.ownerId = i;
        this.target = bubblePrefs;
        this.mime = str2;
        this.durationMs = j;
        this.sourceFile = file;
        this.contentFactory = contentFactory;
        this.createdAt = str3;
        this.replyToId = l;
        // Starts at 4 MiB (4 × 1024 × 1024).
        this.chunkSize = 4194304L;
        // -1 is below any percentage from 0 up, so it never equals a real value.
        this.lastReportedPercent = -1;
    }

    public final void setBytesSent(long j) {
        this.bytesSent = j;
    }
}
