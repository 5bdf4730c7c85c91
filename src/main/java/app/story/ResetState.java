/*
 * A single shared instance, so an identity check recognizes every reload state.
 */
package app.story;

/**
 * The close-friends list while it (re)loads; compared against INSTANCE.
 */
public final class ResetState extends LoadState {
    public static final ResetState INSTANCE = new ResetState();
}
