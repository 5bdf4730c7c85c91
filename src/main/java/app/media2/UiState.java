package app.media2;

import java.io.File;

/**
 * State of a story media fetch: BusyState, ReadyState, DoneState, or FileInput holding the file.
 * The Kotlin callers name the outcomes UiState.Done (the download failed), UiState.Busy (the media
 * is gone), UiState.Ready (it could not be opened) and UiState.FileInput(file).
 */
public abstract class UiState {
    public static final UiState Done = DoneState.INSTANCE;
    public static final UiState Busy = BusyState.INSTANCE;
    public static final UiState Ready = ReadyState.INSTANCE;

    public static FileInput FileInput(File file) {
        return new FileInput(file);
    }
}
