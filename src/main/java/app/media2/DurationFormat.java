/*
 * Static holder for one shared MediaHelper; it has no instances.
 */
package app.media2;

import app.media.MediaHelper;

/** The shared MediaHelper the story composer formats a video's duration with (MediaHelper.formatSeconds). */
public final class DurationFormat {
    /**
     * The same instance as MediaItem.DEFAULT_FILTER, not a separate copy.
     */
    public static final MediaHelper mediaHelper = MediaItem.DEFAULT_FILTER;

    private DurationFormat() {
    }
}
