package app.media2;

import app.tasks.B7;

/**
 * raw is the stored string this entry came from. When the entry is kept, it is written back
 * unchanged.
 */
public final class RawMediaEntry {
    public final String raw;
    public final int type;
    public final String mediaId;
    public final long timestamp;

    public RawMediaEntry(String raw, int type, String mediaId, long timestamp) {
        super();
        B7.o(raw, "raw");
        B7.o(mediaId, "mediaId");
        this.raw = raw;
        this.type = type;
        this.mediaId = mediaId;
        this.timestamp = timestamp;
    }
}
