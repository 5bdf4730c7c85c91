/*
 * UiState subclass adding no fields, used through its shared INSTANCE.
 */
package app.media2;

public final class ReadyState extends UiState {
    public static final ReadyState INSTANCE = new ReadyState();
}
