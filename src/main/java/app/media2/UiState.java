/*
 * Base of the media fetch states. FileInput(file) wraps the given file in a new FileInput on each
 * call, and implementing UiStateOutcomes makes UiState.Done, Busy and Ready resolve to those
 * inherited constants.
 */
package app.media2;

import java.io.File;

/**
 * State of a story media fetch: BusyState, ReadyState, DoneState, or FileInput holding the file.
 * The Kotlin callers name the outcomes UiState.Done (the download failed), UiState.Busy (the media
 * is gone), UiState.Ready (it could not be opened) and UiState.FileInput(file); the first three
 * are the states' INSTANCEs, held in UiStateOutcomes so that their classes initialise first.
 */
public abstract class UiState implements UiStateOutcomes {
    public static FileInput FileInput(File file) {
        return new FileInput(file);
    }
}
