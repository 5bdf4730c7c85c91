/*
 * Exposes MediaItem.DEFAULT_FILTER under a second name; the private constructor forbids any
 * instance.
 */
package app.media2;

import app.media.MediaHelper;

/** The shared MediaHelper the story post path formats its caption with (MediaHelper.encodeText). */
public final class UploadFormat {
    public static final MediaHelper mediaHelper = MediaItem.DEFAULT_FILTER;

    private UploadFormat() {
    }
}
