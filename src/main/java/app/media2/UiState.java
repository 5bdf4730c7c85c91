package app.media2;

/**
 * State of a story media fetch: BusyState, ReadyState, DoneState, or FileInput holding the file.
 */
public abstract class UiState {
}
