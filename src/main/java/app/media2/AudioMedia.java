/*
 * Immutable description of an audio attachment: id, file key, MIME type, duration and size, plus a
 * shared pattern for accepted audio MIME types.
 */
package app.media2;

import app.context.MediaKey;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class AudioMedia {
    /**
     * Requires lowercase "audio/" followed by 1 to 40 characters from a-z, 0-9, '.', '+' or '-'.
     * For example, "audio/ogg" matches, while "audio/OGG" and a bare "audio/" do not.
     */
    public static final Regex MIME_PATTERN = new Regex("^audio/[a-z0-9.+-]{1,40}$");
    /** VoiceMessageHolder's name for {@link #MIME_PATTERN}. */
    public static final Regex audioMimePattern = MIME_PATTERN;
    public final String id;
    public final MediaKey file;
    public final String mime;
    public final long duration;
    public final long bytes;

    public AudioMedia(String id, MediaKey file, String mime, long duration, long bytes) {
        super();
        // Only mime is null-checked; id and file are stored as given.
        Intrinsics.checkNotNullParameter(mime, "mime");
        this.id = id;
        this.key = id;
        this.file = file;
        this.mime = mime;
        this.duration = duration;
        this.bytes = bytes;
    }

    // Second name SeekBarHandler reads (first-commit name): id, set once in the constructor
    public final String key;
}
