/*
 * Parsed form of one stored pending string, keeping the original raw text beside its type, media
 * id and timestamp. PersistSnapEntry matches entries on type and mediaId, sorts them by timestamp
 * and writes raw back unchanged.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;


public final class RawMediaEntry {
    public final String raw;
    public final int type;
    public final String mediaId;
    public final long timestamp;

    public RawMediaEntry(String raw, int type, String mediaId, long timestamp) {
        super();
        Intrinsics.checkNotNullParameter(raw, "raw");
        Intrinsics.checkNotNullParameter(mediaId, "mediaId");
        this.raw = raw;
        this.type = type;
        this.mediaId = mediaId;
        this.timestamp = timestamp;
    }
}
