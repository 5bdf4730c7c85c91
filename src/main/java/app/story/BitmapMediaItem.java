/*
 * A MediaItem backed by an in-memory Bitmap, reporting the id it was given at construction.
 */
package app.story;

import android.graphics.Bitmap;

public final class BitmapMediaItem extends MediaItem {
    public final Bitmap bitmap;
    public final int id;

    public BitmapMediaItem(int id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    @Override
    public final int getId() {
        return this.id;
    }
}
