package app.media2;

import com.plugin.data.StoryAudience;

import app.context.MediaKey;

import java.io.File;
import java.util.List;
import kotlinx.coroutines.Job;

/**
 * Upload state shared across threads. Mutable fields are volatile, which makes single writes
 * visible to other threads but does not make read-modify-write updates atomic.
 */
public final class StoryUploadTask {
    public final String id;
    public final int ownerId;
    public final boolean video;
    public volatile String caption;
    public final Integer storyId;
    public final StoryAudience audience;
    public final List sharedWith;
    public final long audienceSize;
    public volatile byte[] key;
    public volatile List missingKeys;
    public volatile String token;
    public volatile String uploadUrl;
    public final String mediaId;
    public volatile boolean paused;
    public volatile long offset;
    public volatile long progressBytes;
    public volatile MediaKey encryptor;
    public volatile File file;
    public volatile File thumbnail;
    public volatile String etag;
    public volatile int chunkIndex;
    public volatile int chunkCount;
    public volatile boolean ready;
    public volatile boolean uploading;
    public volatile int attempt;
    public volatile TaskState phase;
    public volatile String errorText;
    public volatile boolean cancelled;
    public volatile List recipients;
    public volatile int stage;
    public volatile boolean started;
    public volatile boolean finished;
    public volatile Job state;
    /**
     * caption and file are set here but stay mutable. The other arguments are final.
     */
    public StoryUploadTask(String id, int ownerId, boolean video, String caption, Integer storyId, File file, String mediaId, StoryAudience audience, List sharedWith, long audienceSize) {
        this.id = id;
        this.ownerId = ownerId;
        this.video = video;
        this.caption = caption;
        this.storyId = storyId;
        this.file = file;
        this.mediaId = mediaId;
        this.audience = audience;
        this.sharedWith = sharedWith;
        this.audienceSize = audienceSize;
        // progressBytes starts at 4194304 bytes, which is 4 × 1024 × 1024. stage starts at -1 and
        // phase at PREPARING.
        this.progressBytes = 4194304L;
        this.phase = TaskState.PREPARING;
        this.stage = -1;
    }

    public final void setOffset(long j) {
        this.offset = j;
    }
}
