/*
 * An immutable viewer item: any change of percent or processing needs a new object carrying the
 * same id, which getId returns.
 */
package app.story;

/**
 * The story viewer's placeholder while a story's media downloads: percent (0 to 100) and whether
 * the download is done and the media is being opened (processing).
 */
public final class ImageLoadingState extends MediaItem {
    public final int id;
    public final int percent;
    public final boolean processing;

    public ImageLoadingState(int id, int percent, boolean processing) {
        this.id = id;
        this.percent = percent;
        this.processing = processing;
    }

    @Override
    public final int getId() {
        return this.id;
    }
}
