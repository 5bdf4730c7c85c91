package app.media2;

/**
 * A viewer entry held in SnapViewerLauncher.pendingViewers under a random request key.
 */
public final class PendingViewer {
    public final long id;
    public final MediaItem story;
    public final String key;
    /** The snap being viewed: story under the viewer's name. */
    public final MediaItem payload;

    public PendingViewer(long timestamp, MediaItem payload, String key) {
        super();
        this.id = timestamp;
        this.story = payload;
        this.key = key;
        this.payload = payload;
    }
}
