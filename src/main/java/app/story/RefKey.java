/*
 * Marker item holding a media item, stored without a null check.
 */
package app.story;

import app.media2.MediaItem;

public final class RefKey extends MarkerItem {
    public final MediaItem target;

    public RefKey(MediaItem mediaItem) {
        this.target = mediaItem;
    }
}
