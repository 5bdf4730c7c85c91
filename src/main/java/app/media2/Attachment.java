/*
 * Mutable record for one outgoing media item. Final fields fix the content, mime type, duration
 * and target. Volatile fields hold upload progress, such as offset, chunk size, percent, media id,
 * job and acknowledgement deferred, so a write from one thread is seen by others. The constructor
 * throws on a null mimeType and seeds the view-once, chunk size and progress defaults. The methods
 * only store or return values.
 */
package app.media2;

import java.io.File;

import app.context.MediaKey;
import app.upload.BubblePrefs;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Job;

public final class Attachment {
    public final String tempId;
    public final int ownerId;
    public final BubblePrefs target;
    public final boolean video;
    public final String mimeType;
    public final Integer durationSec;
    /**
     * Unlike the other constructor values, file can be reassigned, and it is not volatile.
     */
    public File file;
    public final ContentFactory textContent;
    public final String createdAt;

    /**
     * The caller's view-once choice; viewOnce below is the current value and starts true whatever
     * was requested.
     */
    public final boolean requestedViewOnce;
    public volatile boolean viewOnce;
    public volatile MediaKey uploadInfo;
    public volatile String mediaId;
    public volatile long position;
    public volatile boolean ready;
    public volatile long chunkSize;
    public volatile int progress;
    public volatile boolean resyncNeeded;
    public volatile File outputFile;
    public volatile Job uploadJob;
    public volatile CompletableDeferred ackDeferred;
    public volatile TextContent sealedContent;

    public Attachment(String tempId,
                      int ownerId,
                      BubblePrefs target,
                      boolean video,
                      String mimeType,
                      Integer durationSec,
                      File file,
                      ContentFactory textContent,
                      String createdAt,
                      boolean requestedViewOnce) {
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");

        this.tempId = tempId;
        this.ownerId = ownerId;
        this.target = target;
        this.video = video;
        this.mimeType = mimeType;
        this.durationSec = durationSec;
        this.file = file;
        this.textContent = textContent;
        this.createdAt = createdAt;
        this.requestedViewOnce = requestedViewOnce;

        // A new attachment starts view-once, with progress -1, outside any 0 to 100 percentage.
        this.viewOnce = true;
        // chunkSize starts at 4 * 1024 * 1024 = 4194304, not zero.
        this.chunkSize = 4 * 1024 * 1024;      // 4 MiB
        this.progress = -1;
    }

    /**
     * Returns the requested choice, not the current viewOnce value.
     */
    public boolean requestsViewOnce() {
        return requestedViewOnce;
    }

    public void updatePosition(long position) {
        this.position = position;
    }

    public void updateViewOnce(boolean viewOnce) {
        this.viewOnce = viewOnce;
    }

    // Second names (first-commit names)
    public void setPosition(long position) {
        // Same effect as updatePosition: a write to the volatile position.
        updatePosition(position);
    }
}
