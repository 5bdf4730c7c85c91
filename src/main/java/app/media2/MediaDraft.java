package app.media2;

import android.graphics.Bitmap;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * A captured or picked photo or video, ready to send as a snap or post as a story. duration is
 * in whole seconds and null for a photo; thumbnail may be null.
 */
public final class MediaDraft {
    public final File file;
    public final boolean video;
    public final String mime;
    public final Integer duration;
    public final long sizeBytes;
    public final Bitmap thumbnail;

    public MediaDraft(File file, boolean video, String mime, Integer duration, long sizeBytes, Bitmap thumbnail) {
        // file and mime are required; a null throws before any field is set.
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(mime, "mime");
        this.file = file;
        this.video = video;
        // isVideo is filled from the same argument as video, so the two never differ; Java allows
        // this assignment even though the field is declared below.
        this.isVideo = video;
        this.mime = mime;
        this.duration = duration;
        this.sizeBytes = sizeBytes;
        this.thumbnail = thumbnail;
    }

    // Second name ComposerResultCallback reads (first-commit name): video, set once in the constructor
    public final boolean isVideo;
}
