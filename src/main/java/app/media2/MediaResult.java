package app.media2;

/**
 * Result of loading or preparing a piece of media: a ready draft (StateHolder), a message to show
 * (NamedHolder), or a download's progress (IdleResult, LoadingResult, LoadedResult, FailedResult).
 */
public abstract class MediaResult {
}
