/*
 * Shared load state; StateCollector matches it by identity, so always use INSTANCE.
 */
package app.story;

public final class LoadingState extends LoadState {
    public static final LoadingState INSTANCE = new LoadingState();
}
