package app.media2;

import app.tasks.B7;

/**
 * A pending snap with its raw string, type, index and timestamp. r is stored as given.
 */
public final class PendingSnap {
    public final String raw;
    public final int type;
    public final int index;
    public final long timestamp;
    public final String r;

    public PendingSnap(String raw, int type, int index, long timestamp, String r) {
        super();
        B7.o(raw, "raw");
        B7.o(r, "r");
        this.raw = raw;
        this.type = type;
        this.index = index;
        this.timestamp = timestamp;
        this.r = r;
    }
}
