package app.media2;

/**
 * A viewer entry held in SnapViewerLauncher.pendingViewers under a random request key.
 */
public final class PendingViewer {
    public final long timestamp;
    public final MediaItem payload;
    public final String key;

    public PendingViewer(long timestamp, MediaItem payload, String key) {
        super();
        this.timestamp = timestamp;
        this.payload = payload;
        this.key = key;
    }
}
