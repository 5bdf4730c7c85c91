/*
 * Mutable state of one story upload in progress. Identity, owner, media kind, duration, audience,
 * sharing list and creation time are final. Keys, wraps, media ids, byte offset, chunk size,
 * files, recipient counts, retry flags, state, percent and the running Job are volatile. Volatile
 * makes each single write visible to other threads, but read-then-write updates still need
 * coordination outside this class.
 */
package app.media2;

import com.plugin.data.StoryAudience;

import app.context.MediaKey;

import java.io.File;
import java.util.List;
import kotlinx.coroutines.Job;

public final class StoryUploadTask {
    public final String id;
    public final int ownerId;
    public final boolean isVideo;
    public volatile String caption;
    public final Integer durationSec;
    public final StoryAudience audience;
    /**
     * Stored from a raw List without a copy or an element type check.
     */
    public final List<Integer> sharedWith;
    public final long createdAt;
    public volatile byte[] storyKey;
    public volatile List<com.plugin.data.StoryWrapDto> wraps;
    public volatile String payload;
    public volatile String wrapsMediaId;
    public volatile String mediaId;
    public volatile boolean needsSync;
    /**
     * Count of bytes already uploaded; resumeAt and setOffset overwrite it.
     */
    public volatile long uploaded;
    public volatile long chunkSize;
    public volatile MediaKey encryption;
    public volatile File file;
    public volatile File encryptedFile;
    public volatile String mime;
    public volatile int recipientCount;
    public volatile int skipped;
    public volatile boolean uploadComplete;
    public volatile boolean keyRetried;
    public volatile int badViewers;
    public volatile TaskState state;
    public volatile String wrapsKeyId;
    public volatile boolean mediaRetried;
    public volatile List<Integer> recipients;
    public volatile int percent;
    public volatile boolean forceKeyRefresh;
    public volatile boolean remuxed;
    public volatile Job job;
    /**
     * mime, caption and file are set here but stay mutable. The other arguments are final.
     */
    public StoryUploadTask(String id, int ownerId, boolean isVideo, String mime, Integer durationSec, File file, String caption, StoryAudience audience, List sharedWith, long createdAt) {
        this.id = id;
        this.ownerId = ownerId;
        this.isVideo = isVideo;
        this.mime = mime;
        this.durationSec = durationSec;
        this.file = file;
        this.caption = caption;
        this.audience = audience;
        this.sharedWith = sharedWith;
        this.createdAt = createdAt;
        // chunkSize starts at 4194304 bytes, which is 4 × 1024 × 1024. percent starts at -1 and
        // state at PREPARING.
        this.chunkSize = 4194304L;
        this.state = TaskState.PREPARING;
        this.percent = -1;
    }

    /**
     * Sets the absolute byte offset instead of adding to it: after two 4194304-byte chunks,
     * resumeAt(8388608) records the position.
     */
    public final void resumeAt(long j) {
        this.uploaded = j;
    }

    // Second names (first-commit names)
    public final void setOffset(long j) {
        // Delegates to resumeAt, so both names share one write path.
        resumeAt(j);
    }
}
