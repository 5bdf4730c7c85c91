/*
 * A UiState variant that carries one File; construction throws if the file is null.
 */
package app.media2;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileInput extends UiState {
    public final File file;
    public FileInput(File file) {
        super();
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
    }
}
