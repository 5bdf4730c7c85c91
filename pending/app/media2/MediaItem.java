package app.media2;

import app.media.MediaHelper;
import app.context.MediaKey;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class MediaItem {
    public static final MediaHelper DEFAULT_FILTER = new MediaHelper(23, 0);
    /** MediaHelper's name for {@link #DEFAULT_FILTER}. */
    public static final MediaHelper DEFAULT = DEFAULT_FILTER;
    /**
     * Accepts only the 8-4-4-4-12 hex grouping, in either case, with nothing before or after it.
     */
    public static final Regex UUID_PATTERN = new Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");
    /**
     * The type must be image or video. The subtype must be 1 to 40 characters of lowercase
     * letters, digits, dot, plus or hyphen. Uppercase is rejected.
     */
    public static final Regex MIME_PATTERN = new Regex("^(image|video)/[a-z0-9.+-]{1,40}$");
    public final String name;
    public final MediaKey source;
    public final String type;
    public final String mime;
    public final Integer durationMs;
    public final long sizeBytes;
    public final boolean muted;

    public MediaItem(String name, MediaKey source, String type, String mime, Integer durationMs, long sizeBytes, boolean muted) {
        Intrinsics.checkNotNullParameter(mime, "mime");
        this.name = name;
        this.source = source;
        this.type = type;
        this.mime = mime;
        this.durationMs = durationMs;
        this.sizeBytes = sizeBytes;
        this.muted = muted;
    }

    /**
     * True only for the type "video".
     */
    public final boolean isVideo() {
        return Intrinsics.areEqual(this.type, "video");
    }
}
