/*
 * Immutable record of playback status, position and duration; a null status throws at
 * construction, while position and duration are not checked.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackSnapshot {
    public final long duration;
    public final long position;
    public final LoadState status;

    public PlaybackSnapshot(LoadState status, long position, long duration) {
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.position = position;
        this.duration = duration;
    }
}
