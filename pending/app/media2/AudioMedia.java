package app.media2;

import app.context.MediaKey;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class AudioMedia {
    /**
     * The pattern accepts "audio/" followed by 1 to 40 lowercase letters, digits, '.', '+' or '-'.
     * For example, "audio/ogg" matches but "audio/OGG" does not.
     */
    public static final Regex audioMimePattern = new Regex("^audio/[a-z0-9.+-]{1,40}$");
    public final String id;
    public final MediaKey file;
    public final String mime;
    public final long size;
    public final long timestamp;

    public AudioMedia(String id, MediaKey file, String mime, long size, long timestamp) {
        super();
        Intrinsics.checkNotNullParameter(mime, "mime");
        this.id = id;
        this.file = file;
        this.mime = mime;
        this.size = size;
        this.timestamp = timestamp;
    }
}
