/*
 * Immutable description of an uploaded snap's media, plus a static check for media ids.
 */
package app.media2;

import app.context.MediaKey;
import kotlin.jvm.internal.Intrinsics;

/**
 * What a snap message carries once its media is uploaded: the server's media id, the key to
 * decrypt it, photo or video, and whether it may be opened only once. SnapSender writes it as the
 * JSON behind "PSNAP1."; MediaHelper.parsePhotoToken reads it back.
 */
public final class SnapPayload {
    public final String mediaId;
    public final MediaKey key;
    public final String kind;
    public final String mime;
    public final Integer durationSec;
    public final long bytes;
    public final boolean viewOnce;

    /**
     * mediaId and key must be non-null or the intrinsic check throws; kind, mime and durationSec
     * may be null.
     */
    public SnapPayload(String mediaId, MediaKey key, String kind, String mime, Integer durationSec, long bytes, boolean viewOnce) {
        Intrinsics.checkNotNullParameter(mediaId, "mediaId");
        Intrinsics.checkNotNullParameter(key, "key");
        this.mediaId = mediaId;
        this.key = key;
        this.kind = kind;
        this.mime = mime;
        this.durationSec = durationSec;
        this.bytes = bytes;
        this.viewOnce = viewOnce;
    }

    /** The same media id check the snap token parser applies. */
    public static boolean isValidMediaId(String mediaId) {
        // Delegates to the shared MediaItem.DEFAULT_FILTER instance.
        return MediaItem.DEFAULT_FILTER.isKnownMediaId(mediaId);
    }
}
