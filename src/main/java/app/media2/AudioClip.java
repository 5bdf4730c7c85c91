/*
 * Immutable record of an audio file and its length in milliseconds; mimeType is always set to
 * audio/mp4, whatever the file holds.
 */
package app.media2;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class AudioClip {
    public final File file;
    public final long durationMs;
    public final String mimeType;
    public AudioClip(File file, long durationMs) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.durationMs = durationMs;
        this.mimeType = "audio/mp4";
    }
}
