/*
 * Singleton ListBundle with no data; the audience collector shows a fixed hint for it.
 */
package app.story;

public final class ErrorState extends ListBundle {
    public static final ErrorState INSTANCE = new ErrorState();
}
