/*
 * Immutable holder of a raw string, a type, an index, a timestamp and r. raw and r are rejected
 * when null; the numeric fields are stored unchecked.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;


public final class PendingSnap {
    public final String raw;
    public final int type;
    public final int index;
    public final long timestamp;
    public final String r;

    public PendingSnap(String raw, int type, int index, long timestamp, String r) {
        super();
        Intrinsics.checkNotNullParameter(raw, "raw");
        Intrinsics.checkNotNullParameter(r, "r");
        this.raw = raw;
        this.type = type;
        this.index = index;
        this.timestamp = timestamp;
        this.r = r;
    }
}
