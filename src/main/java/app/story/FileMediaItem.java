/*
 * A MediaItem backed by a file, reporting the given id; the file must not be null.
 */
package app.story;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;


public final class FileMediaItem extends MediaItem {
    public final File file;
    public final int id;

    public FileMediaItem(int id, File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.id = id;
        this.file = file;
    }

    @Override
    public final int getId() {
        return this.id;
    }
}
