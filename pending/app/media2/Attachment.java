package app.media2;

import java.io.File;

import app.context.MediaKey;
import app.upload.BubblePrefs;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Job;

/**
 * Upload record whose identity fields are final and whose progress fields are volatile, so other
 * threads see writes without locking.
 */
public final class Attachment {
    public final String tempId;
    public final int ownerId;
    public final BubblePrefs target;
    public final boolean video;
    public final String mime;
    public final Integer size;
    /**
     * file is the only mutable field that is not volatile.
     */
    public File file;
    public final ContentFactory source;
    public final String name;

    public final boolean ready;
    public volatile boolean pending;
    public volatile MediaKey uploadInfo;
    public volatile String remoteUrl;
    public volatile long position;
    public volatile boolean finished;
    public volatile long bytesSent;
    public volatile int progress;
    public volatile boolean failed;
    public volatile File outputFile;
    public volatile Job uploadResult;
    public volatile CompletableDeferred uploadJob;
    public volatile HazardMapController listener;

    public Attachment(String tempId,
                      int ownerId,
                      BubblePrefs target,
                      boolean video,
                      String mime,
                      Integer size,
                      File file,
                      ContentFactory source,
                      String name,
                      boolean ready) {
        Intrinsics.checkNotNullParameter(mime, "mime");

        this.tempId = tempId;
        this.ownerId = ownerId;
        this.target = target;
        this.video = video;
        this.mime = mime;
        this.size = size;
        this.file = file;
        this.source = source;
        this.name = name;
        this.ready = ready;

        // A new attachment starts pending, with progress -1, outside any 0 to 100 percentage.
        this.pending = true;
        // bytesSent starts at 4 * 1024 * 1024 = 4194304, not zero.
        this.bytesSent = 4 * 1024 * 1024;      // 4 MiB
        this.progress = -1;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
