package app.tasks;

/**
 * The outcome of a load or create call: a {@link GroupResult} on success, an {@link ErrorResult}
 * with the text to show otherwise.
 */
public abstract class LoadResult {
}
