/*
 * Single shared state that marks a request in progress, set by the login form just before it
 * launches a coroutine.
 */
package app.session2;

public final class SubmittingState extends UiState {
    public static final SubmittingState INSTANCE = new SubmittingState();
}
