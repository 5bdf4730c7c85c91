/*
 * Single shared state that starts the login form and is set again whenever the form switches mode.
 */
package app.session2;

public final class LoadingState extends UiState {
    public static final LoadingState INSTANCE = new LoadingState();
}
