package app.media2;

/**
 * Result of preparing a picked or captured file for a story: ErrorWrapper holds the prepared
 * media (a DebouncedTimer in its file form), CodeWrapper the ErrorCode it failed with.
 */
public abstract class ErrorState {
}
